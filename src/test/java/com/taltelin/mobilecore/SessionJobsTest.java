package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import android.widget.TextView;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Password change, OTP, logout and session, home banner, from the start. */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class SessionJobsTest {

    /** A failed test leaves no session to the next one. */
    @After
    public void end() {
        Launch.end();
    }

    static Launch login(String user, String password) throws Exception {
        Launch l = new Launch();
        l.open();
        for (int i = 0; i < 60 && !(l.current() instanceof RootBaseActivity); i++) l.step("idle:500");
        l.step("clickText:Equity Trade");
        l.step("idle:1000");
        l.step("type:txt_EditID=" + user);
        l.step("type:txt_EditPwd=" + password);
        l.step("click:btn_Login");
        return l;
    }

    static View page(Launch l) {
        return l.current().getWindow().getDecorView();
    }

    /** Logged out (the info stream and the trade session, as MarketListJobsTest.logout) and closed: the next test's app would find the session. */
    static void logout(Launch l) throws Exception {
        Launch.logout();
        l.step("idle:500");
        l.close();
    }

    /** Profile (from home), the equity account's menu, then one of its buttons (the menu dialog closes on touch). */
    static void account(Launch l, String button) throws Exception {
        if (Launch.byIdName(page(l), "btn_Account") != null) l.step("click:btn_Account");
        l.step("idle:1500");
        l.step("clickText:Equity Account");
        l.step("idle:500");
        l.step("click:" + button);
        l.step("back");
        l.step("idle:1500");
    }

    /** A G2 login of the user posted to the stand-in from elsewhere (another device). */
    static void loginElsewhere(String user, String password) throws Exception {
        String login = "8=FIX.4.3\u000135=A\u0001\u0005" + Integer.MIN_VALUE + "\u00121007^" + user + "\u00041013^" + password + "\u0004\u0015\u0011";
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/G2SFMobile/Login.aspx").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(login.getBytes(StandardCharsets.UTF_8));
        c.getInputStream().readAllBytes();
    }

    /** Logged out of the futures gateway as the profile's derivatives logout does (UserProfileFragment.clearSession), else the next login reconnects it. */
    static void logoutDerivatives() {
        ((app.res.BaseApplication) org.robolectric.RuntimeEnvironment.getApplication()).lifecycleHelper.logoutG2FF(false);
        app.settings.MarketState.getInstance().g2ffPassword = null;
    }

    static String message(Launch l) throws Exception {
        TextView m = null;
        for (int i = 0; i < 40 && (m == null || m.getText().length() == 0); i++) {
            l.step("idle:250");
            m = (TextView) Launch.byIdName(l.topRoot(), "lblVal_Message");
        }
        assertNotNull("no message", m);
        return m.getText().toString();
    }

    /** Profile, the equity account's menu, Change Password: a wrong current password is refused, then the stand-in takes the new password (US1), the page closes, and the next start logs in with it. */
    @Test
    public void changeLoginPassword() throws Exception {
        Launch l = login("pro", "pro");
        LoginJobsTest.home(l);
        assertEquals("pro", app.settings.MarketState.getInstance().lastClientID); // the profile's equity row and account menu show it
        account(l, "btn_first");
        // a wrong current password: the stand-in refuses the change (US1, error 11), the app says so, the session stays
        l.step("type:editPwdCurr=prx");
        l.step("type:editPwdNew=pro2");
        l.step("type:editPwdConfirm=pro2");
        l.step("click:btn_Confirm");
        assertEquals("Invalid password (11)", message(l));
        l.step("back");
        assertEquals(app.model2.ConnectionState.Connected, app.settings.MarketState.getInstance().tradeConnStatus);
        l.step("type:editPwdCurr=pro");
        l.step("type:editPwdNew=pro2");
        l.step("type:editPwdConfirm=pro2");
        l.step("click:btn_Confirm");
        for (int i = 0; i < 20 && Launch.byIdName(page(l), "btn_Confirm") != null; i++) l.step("idle:250");
        // the next start's auto-login sends the new password, which the session preferences keep
        l = LoginJobsTest.nextStart(l);
        assertEquals(3, app.settings.AppSettings.getInstance().appMode);
        logout(l);
    }

    /** The derivatives account: profile, Derivatives Account's menu, Change Password: the futures gateway refuses a wrong current
     *  password (ReqChangePsw, error 11), then takes the new one, which the next futures login needs. Runs after the OTP login: a closed
     *  derivatives login page stays an observer of the gateway's status (DerivativesLoginFragment.onPause removes none once resumed),
     *  and that test's WaitOTP would open its OTP child on this test's closed pages. */
    @Test
    public void zDerivativesPasswordChange() throws Exception {
        Launch l = new Launch();
        l.open();
        for (int i = 0; i < 60 && !(l.current() instanceof RootBaseActivity); i++) l.step("idle:500");
        l.step("click:btn_Account");
        DerivativesJobsTest.login(l, "Derivatives Account", "basic", "basic");
        for (int i = 0; i < 40 && (Launch.byIdName(page(l), "btn_Login") != null || Launch.byText(page(l), "basic") == null); i++) l.step("idle:250");
        l.step("clickText:Derivatives Account");
        l.step("click:btn_first");
        l.step("back");
        l.step("type:editPwdCurr=bsaic");
        l.step("type:editPwdNew=Bs4k9w");
        l.step("type:editPwdConfirm=Bs4k9w");
        l.step("click:btn_Confirm");
        assertEquals("Invalid password. (11)", message(l));
        l.step("back");
        l.step("type:editPwdCurr=basic");
        l.step("click:btn_Confirm");
        for (int i = 0; i < 40 && Launch.byIdName(page(l), "btn_Confirm") != null; i++) l.step("idle:250");
        logoutDerivatives(); // then logged in again: the old password is refused, the new one taken
        DerivativesJobsTest.login(l, "Derivatives Account", "basic", "basic");
        l.step("idle:2000");
        assertNotEquals(app.model2.ConnectionState.Connected, app.settings.MarketState.getInstance().g2ffConnStatus);
        l.step("type:txt_EditPwd=Bs4k9w");
        l.step("click:btn_Login");
        for (int i = 0; i < 40 && app.settings.MarketState.getInstance().g2ffConnStatus != app.model2.ConnectionState.Connected; i++) l.step("idle:250");
        assertEquals(app.model2.ConnectionState.Connected, app.settings.MarketState.getInstance().g2ffConnStatus);
        logoutDerivatives();
        l.close();
    }

    /** The forced password change: the login reply says fresh/fresh must change the password (ForceChgPW); the login page's change-password
     *  child shows over it, the stand-in takes the new one (US1), the child closes (the forced session ends) and the new password logs in. */
    @Test
    public void forcedPasswordChangeAtLogin() throws Exception {
        Launch l = login("fresh", "fresh");
        for (int i = 0; i < 80 && Launch.byIdName(l.topRoot(), "editPwdCurr") == null; i++) l.step("idle:250");
        assertNotNull("no change-password page", Launch.byIdName(l.topRoot(), "editPwdCurr"));
        String[][] fields = {{"editPwdCurr", "fresh"}, {"editPwdNew", "fresh2"}, {"editPwdConfirm", "fresh2"}};
        for (String[] f : fields) l.step("type:" + f[0] + "=" + f[1]);
        l.step("click:btn_Confirm");
        for (int i = 0; i < 20 && Launch.byIdName(l.topRoot(), "editPwdCurr") != null; i++) l.step("idle:250");
        assertNull("page still open", Launch.byIdName(l.topRoot(), "editPwdCurr"));
        assertEquals(true, app.settings.MarketState.getInstance().passwordSet);
        assertNull("told the password was not changed", Launch.byText(l.topRoot(), "User not changed password."));
        l.step("type:txt_EditPwd=fresh2");
        l.step("click:btn_Login");
        LoginJobsTest.home(l);
        assertNull("new password refused", Launch.byIdName(page(l), "btn_Login"));
        logout(l);
    }

    /**
     * The stand-in drops the info socket; the app logs in to the stream again on its own (a new session; the login
     * goes on to the home page, startLogin), the equity session stays, and Equity HK's index price moves again.
     */
    @Test
    public void droppedInfoStreamReconnects() throws Exception {
        Launch l = login("demo", "demo");
        LoginJobsTest.home(l);
        l.step("clickText:Equity Info");
        app.settings.MarketState state = app.settings.MarketState.getInstance();
        String session = state.getInfoSessionId();
        java.lang.reflect.Method drop = Class.forName("stubs.server.InfoStream").getDeclaredMethod("drop");
        drop.setAccessible(true);
        drop.invoke(null);
        for (int i = 0; i < 80 && (session.equals(state.getInfoSessionId()) || state.infoConnStatus != app.model2.ConnectionState.Connected || Launch.byText(page(l), "Main").isEnabled()); i++) l.step("idle:250");
        assertEquals(app.model2.ConnectionState.Connected, state.infoConnStatus);
        assertNotEquals("the same session", session, state.getInfoSessionId());
        l.step("clickText:Equity Info");
        l.step("clickText:Equity HK");
        TextView price = (TextView) Launch.byIdName(Launch.byIdName(l.topRoot(), "viewPriceBox1"), "lblVal_Price");
        for (int i = 0; i < 40 && !price.getText().toString().matches("[0-9.]+"); i++) l.step("idle:250");
        String shown = price.getText().toString();
        for (int i = 0; i < 40 && price.getText().toString().equals(shown); i++) l.step("idle:250");
        assertTrue("the price stands still: " + shown, price.getText().toString().matches("[0-9.]+") && !price.getText().toString().equals(shown));
        assertEquals(app.model2.ConnectionState.Connected, state.tradeConnStatus);
        logout(l);
    }

    /** Home's banner shows the stand-in's advertisement list (an advert per stock), not the bundled one, and turns its page every 5 s on the UI thread. */
    @Test
    public void homeBannerShowsServerAdverts() throws Exception {
        Launch l = new Launch();
        l.open();
        androidx.viewpager.widget.ViewPager pager = null;
        for (int i = 0; i < 60 && (pager == null || pager.getChildCount() == 0 || pager.getAdapter().getCount() != 5); i++) {
            l.step("idle:500");
            pager = (androidx.viewpager.widget.ViewPager) Launch.byIdName(page(l), "pager");
        }
        assertNotNull("no banner", pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("00700", ((app.message2.ImageInfo) ((app.widget.CachedViewPagerAdapter) pager.getAdapter()).views.get(0).getTag()).key);
        int shown = pager.getCurrentItem();
        java.util.List<Thread> turnedOn = new java.util.concurrent.CopyOnWriteArrayList<>();
        pager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) { turnedOn.add(Thread.currentThread()); }
        });
        for (int i = 0; i < 28 && pager.getCurrentItem() == shown; i++) l.step("idle:250");
        assertNotEquals("the banner did not turn its page", shown, pager.getCurrentItem());
        for (Thread t : turnedOn) assertEquals("turned off the UI thread", android.os.Looper.getMainLooper().getThread(), t);
        l.close();
    }

    /** A user's first login after the start shows the agreement notice (nothing agreed yet); agreed with the switch turned
     *  off, the user's preferences keep it, and the login after a Logout goes on to home without it. Named to run first, on the start's state. */
    @Test
    public void aAgreementNoticeAtAFirstLogin() throws Exception {
        Launch l = login("demo", "demo");
        for (int i = 0; i < 80 && Launch.byText(l.topRoot(), "Agree") == null; i++) l.step("idle:250");
        assertNotNull("no notice", Launch.byText(l.topRoot(), "Agree"));
        l.step("click:btn_DataUsage");
        LoginJobsTest.home(l);
        account(l, "btn_second");
        l.step("clickText:Equity Trade");
        for (int i = 0; i < 20 && Launch.byIdName(page(l), "btn_Login") == null; i++) l.step("idle:250");
        l.step("type:txt_EditPwd=demo");
        l.step("click:btn_Login");
        app.settings.AppSettings settings = app.settings.AppSettings.getInstance();
        for (int i = 0; i < 80 && settings.appMode != 3 && Launch.byText(l.topRoot(), "Agree") == null; i++) l.step("idle:250");
        l.step("idle:1000");
        assertNull("notice again", Launch.byText(l.topRoot(), "Agree"));
        assertEquals(3, settings.appMode);
        logout(l);
    }

    /**
     * The same user logs in elsewhere, the stand-in ends the app's session and the app says so; the session ends
     * (clearUserSession) and trade asks for the login again, which goes on to the home page (after the agreement a session's
     * end asks for again).
     */
    @Test
    public void aDuplicateLogonEndsTheSession() throws Exception {
        Launch l = login("demo", "demo");
        LoginJobsTest.home(l);
        loginElsewhere("demo", "demo");
        assertEquals("Duplicate logon (17)", message(l));
        l.step("back");
        app.settings.MarketState state = app.settings.MarketState.getInstance();
        for (int i = 0; i < 40 && state.infoConnStatus == app.model2.ConnectionState.Connected; i++) l.step("idle:250"); // the teardown runs behind the dialog, in the background (refreshConnections): a login sent before it ends (its logoutG2, then logoutInfoStream) would be dropped with the old session
        l.step("clickText:Equity Trade");
        for (int i = 0; i < 20 && Launch.byIdName(page(l), "btn_Login") == null; i++) l.step("idle:250");
        assertNotNull("still logged in", Launch.byIdName(page(l), "btn_Login"));
        l.step("type:txt_EditID=demo");
        l.step("type:txt_EditPwd=demo");
        l.step("click:btn_Login");
        LoginJobsTest.home(l);
        assertNull("login refused", Launch.byIdName(page(l), "btn_Login"));
        assertEquals(false, state.showAgreement);
        logout(l);
    }

    /**
     * OTP at the derivatives login: the gateway asks otp/otp a one-time password (TokenInfo); the OTP page opens, a wrong
     * code is refused with the gateway's message, Request has a new code sent (RetriveOTP), that code logs in. Runs after the
     * equity logins: the refusal also ends the app's session (onLoginResult's default branch).
     */
    @Test
    public void yOneTimePasswordAtDerivativesLogin() throws Exception {
        Launch l = new Launch();
        l.open();
        for (int i = 0; i < 60 && !(l.current() instanceof RootBaseActivity); i++) l.step("idle:500");
        DerivativesJobsTest.login(l, "Derivatives Trade", "otp", "otp");
        View otp = null; // the OTP page, in the login page's overlay
        for (int i = 0; i < 40 && (otp == null || Launch.byIdName(otp, "editPwd") == null); i++) {
            l.step("idle:250");
            otp = Launch.byIdName(page(l), "frame_Overlay");
        }
        assertNotNull("no OTP page", Launch.byIdName(otp, "editPwd"));
        java.lang.reflect.Field codes = Class.forName("stubs.server.Gateway").getDeclaredField("OTP"), running = Class.forName("stubs.server.Gateway").getDeclaredField("RUNNING");
        codes.setAccessible(true);
        running.setAccessible(true);
        java.util.Map<?, ?> sms = (java.util.Map<?, ?>) codes.get(((java.util.List<?>) running.get(null)).get(0)); // the code the futures gateway (18082) last sent each user (their SMS)
        String first = (String) sms.get("otp");
        ((TextView) Launch.byIdName(otp, "editPwd")).setText(first.equals("000000") ? "111111" : "000000");
        Launch.byIdName(otp, "btn_Login").performClick();
        assertEquals("Invalid OTP. (12)", message(l)); // the gateway's text and code
        l.step("back");
        long announced = app.settings.MarketState.getInstance().otpReqTime.getTime();
        Launch.byIdName(otp, "btn_Refresh").performClick();
        // the new code is sent, and the app has its announcement (TokenInfo: a new createTime, in seconds), as the user has it before typing it
        for (int i = 0; i < 40 && (first.equals(sms.get("otp")) || app.settings.MarketState.getInstance().otpReqTime.getTime() == announced); i++) l.step("idle:250");
        assertNotEquals("no new code sent", first, sms.get("otp"));
        ((TextView) Launch.byIdName(otp, "editPwd")).setText((String) sms.get("otp"));
        Launch.byIdName(otp, "btn_Login").performClick();
        for (int i = 0; i < 40 && app.settings.MarketState.getInstance().g2ffConnStatus != app.model2.ConnectionState.Connected; i++) l.step("idle:250");
        assertEquals(app.model2.ConnectionState.Connected, app.settings.MarketState.getInstance().g2ffConnStatus);
        logoutDerivatives();
        l.close();
    }

    /** The server expires the session (stand-in G2.expire; demo, whose info stream logs in: basic's package is not in the plan); the user opens the portfolio, the app says Invalid session and asks for the login again. */
    @Test
    public void sessionExpiryAsksForLoginAgain() throws Exception {
        Launch l = login("demo", "demo");
        LoginJobsTest.home(l);
        l.step("clickText:Main");
        java.lang.reflect.Method expire = Class.forName("stubs.server.G2").getDeclaredMethod("expire", String.class);
        expire.setAccessible(true);
        expire.invoke(null, "demo");
        l.step("clickText:Equity Trade");
        assertEquals("Invalid session (8)", message(l));
        l.step("back");
        for (int i = 0; i < 40 && app.settings.MarketState.getInstance().tradeConnStatus == app.model2.ConnectionState.Connected; i++) l.step("idle:250");
        l.step("clickText:Main");
        l.step("clickText:Equity Trade");
        for (int i = 0; i < 20 && Launch.byIdName(page(l), "btn_Login") == null; i++) l.step("idle:250");
        assertNotNull("still logged in", Launch.byIdName(page(l), "btn_Login"));
        l.close();
    }

    /** The info stream's E02 error (after ReceiveThreadTest's login frames): a snapshot request it answers is ended, its page's record released. */
    @Test
    public void zInfoStreamE02EndsTheRequest() throws Exception {
        try (java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            app.trade.NetworkMgr mgr = new app.trade.NetworkMgr();
            mgr.userConfig = app.trade.FeatureConfig.getInstance(); // as the started app has it (AppCoreDelegate.loginHelper)
            app.stream.StreamClient client = new app.stream.StreamClient(server.getLocalPort(), 0, "127.0.0.1");
            client.listener = mgr;
            mgr.infoStream = client;
            client.login(2, "demo", "pw", "MO1", null);
            try (java.net.Socket peer = server.accept()) {
                int pack = app.trade.FeatureConfig.packsByPlan.get(app.trade.FeatureConfig.planName()).get(0);
                frame(peer, "0,0,0,1,\u001c" + pack + "\u001fk1\u001fS\u001e0\u001esess");
                for (int i = 0; i < 100 && client.loginState != 4; i++) Thread.sleep(50); // logged in
                app.action.BaseRecord page = new app.action.BaseRecord(app.model2.PageId.Quote);
                page.items.add("0005.HK");
                int id = mgr.nextRequestId(page);
                client.registerSymbol("0005.HK", 107, 1, id, false); // a snapshot (type 13), request id 1
                frame(peer, "2,0,0,1,0005.HK\u001cE02");
                for (int i = 0; i < 100 && mgr.dataStore.findTradeCode(id) != null; i++) Thread.sleep(50);
                assertNull("record kept", mgr.dataStore.findTradeCode(id));
                assertNull("request kept", client.pendingRequests.get(1));
            } finally {
                client.reset();
            }
        }
    }

    static void frame(java.net.Socket peer, String body) throws Exception {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        peer.getOutputStream().write(new byte[]{(byte) b.length, (byte) (b.length >> 8)});
        peer.getOutputStream().write(b);
        peer.getOutputStream().flush();
    }
}
