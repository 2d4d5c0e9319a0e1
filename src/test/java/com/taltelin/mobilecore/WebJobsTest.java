package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.webkit.WebMessageCompat;
import app.browser.BrowserFragment;
import app.browser.HostRef;
import app.model2.ModuleId;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Web e-services and developer screens, driven from the start. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    static final String BASE = "http://127.0.0.1:18080";

    /** A failed test leaves no session to the next one. */
    @After
    public void end() {
        Launch.end();
    }

    /** Splash (config downloads) until the main activity shows. */
    static Launch start() throws Exception {
        Launch l = new Launch();
        l.open();
        for (int i = 0; i < 60 && !(l.current() instanceof RootBaseActivity); i++) l.step("idle:500");
        return l;
    }

    static String loadedUrl(Launch l) {
        WebView w = (WebView) Launch.byIdName(l.topRoot(), "webView");
        assertNotNull("web view showing", w);
        return shadowOf(w).getLastLoadedUrl();
    }

    static BrowserFragment browser(Launch l) {
        for (Fragment f : ((RootBaseActivity) l.current()).getSupportFragmentManager().getFragments())
            if (f instanceof BrowserFragment && f.isVisible()) return (BrowserFragment) f;
        throw new AssertionError("no browser page showing");
    }

    /** The home menu's Open Account opens the config's OpenAccURL; the page's close button goes home. */
    @Test
    public void openAccountLoadsConfiguredUrl() throws Exception {
        Launch l = start();
        l.step("clickText:Open Account");
        assertEquals("Open Account", ((TextView) Launch.byIdName(l.topRoot(), "lbl_Title")).getText().toString());
        assertEquals(BASE + "/openaccount/", loadedUrl(l));
        l.step("click:btn_Back");
        assertEquals(ModuleId.Main, ((RootBaseActivity) l.current()).currentNavigation());
        l.close();
    }

    /** eService needs the equity login; the login screen's Open Account and soft-token links open their config pages. */
    @Test
    public void eServiceAsksForLoginFirst() throws Exception {
        Launch l = start();
        l.step("clickText:eService");
        assertEquals(ModuleId.LoginEquity, ((RootBaseActivity) l.current()).currentNavigation());
        assertNotNull(Launch.byIdName(l.topRoot(), "txt_EditPwd"));
        l.step("click:btn_OpenAccount");
        assertEquals(BASE + "/openaccount/", loadedUrl(l));
        l.step("click:btn_Back");
        l.step("click:btn_RegToken");   // the config's RegSoftTokenURL with its query
        assertTrue(loadedUrl(l).startsWith(BASE + "/softtoken/?channel="));
        l.close();
    }

    /** After the equity login, eService and eIPO open the config's EServiceURL with the session in "ct", each for its action. */
    @Test
    public void eServiceAndEipoAfterLogin() throws Exception {
        Launch l = start();
        l.step("clickText:eService");
        l.step("type:txt_EditID=demo");
        l.step("type:txt_EditPwd=demo");
        l.step("click:btn_Login");
        app.settings.MarketState state = app.settings.MarketState.getInstance();
        for (int i = 0; i < 20 && state.tradeConnStatus != app.model2.ConnectionState.Connected; i++) l.step("idle:200");
        assertEquals(app.model2.ConnectionState.Connected, state.tradeConnStatus);
        LoginJobsTest.home(l);
        l.step("clickText:eService");
        String eService = loadedUrl(l);
        l.step("click:btn_Back");
        l.step("clickText:eIPO");
        String eIpo = loadedUrl(l);
        assertTrue(eService, eService.startsWith(BASE + "/eservice/?ct=") && eService.length() > 60);
        assertTrue(eIpo, eIpo.startsWith(BASE + "/eservice/?ct=") && !eIpo.equals(eService));
        l.close();
    }

    /** A page's OPENURL message opens the URL in the app's browser, or with "ext" in another app; another origin's opens nothing. */
    @Test
    public void pageMessageOpensBrowserOrExternalUrl() throws Exception {
        Launch l = start();
        l.step("clickText:Open Account");
        WebView w = (WebView) Launch.byIdName(l.topRoot(), "webView");
        HostRef page = new HostRef(browser(l));   // the open-account page's "parent" listener
        page.onPostMessage(w, new WebMessageCompat("{\"cmd\":\"OPENURL\",\"ext\":true,\"url\":\"" + BASE + "/ext/\"}"), Uri.parse("http://other.example"), true, null);
        assertNull(shadowOf(l.current()).getNextStartedActivity());
        page.onPostMessage(w, new WebMessageCompat("{\"cmd\":\"OPENURL\",\"url\":\"" + BASE + "/broker/\"}"), Uri.parse(BASE), true, null);
        l.step("idle:200");
        assertEquals(ModuleId.BrowserURL, ((RootBaseActivity) l.current()).currentNavigation());
        assertEquals(BASE + "/broker/", loadedUrl(l));
        page.onPostMessage(w, new WebMessageCompat("{\"cmd\":\"OPENURL\",\"ext\":true,\"url\":\"" + BASE + "/ext/\"}"), Uri.parse(BASE), true, null);
        Intent view = shadowOf(l.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(BASE + "/ext/", view.getDataString());
        l.close();
    }

    /** A developer screen (no route: PageId.TestInfoReq is only built by the page factory): presets, and clearing the stored replies. */
    @Test
    public void testInfoRequestPresetsAndClearHistory() throws Exception {
        Launch l = start();
        RootBaseActivity root = (RootBaseActivity) l.current();
        root.showFragment(((app.res.BaseApplication) root.getApplication()).displayHelper
                .createFragment(app.model2.PageId.TestInfoReq, app.model2.PageMode.None, false), true, false);
        l.step("idle:100");
        l.step("click:radio_ReqTopRanking");
        assertEquals("L10", text(l, "txt_ReqType"));
        assertEquals(".PGST.HK", text(l, "txt_ReqRicNames"));
        l.step("click:radio_ReqFid");
        assertEquals("C1", text(l, "txt_ReqType"));
        android.database.sqlite.SQLiteDatabase db = app.inforeq.InfoDatabase.getInstance(root).database;
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("RCode", 10);
        row.put("Symbol", "5.HK");
        row.put("Raw", "B10=5.HK");
        db.insert("infoResponse", null, row);
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, "infoResponse"));
        l.step("click:btn_ClearMsgHistory");
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db, "infoResponse"));
        l.close();
    }

    /** A developer screen (no route: PageId.TestLogin is only built by ChannelHolder): the trade login button logs in to the stand-in's G2. */
    @Test
    public void testLoginScreenLogsInToTrade() throws Exception {
        Launch l = start();
        RootBaseActivity root = (RootBaseActivity) l.current();
        app.settings.MarketState state = app.settings.MarketState.getInstance();
        root.showFragment(((app.res.BaseApplication) root.getApplication()).displayHelper
                .createFragment(app.model2.PageId.TestLogin, app.model2.PageMode.None, false), true, false);
        l.step("idle:100");
        l.step("type:txt_LoginTradeID=pro");
        l.step("type:txt_LoginTradePassword=pro");
        l.step("click:btn_loginTrade");
        for (int i = 0; i < 100 && state.tradeConnStatus != app.model2.ConnectionState.Connected; i++) l.step("idle:200");
        assertEquals(app.model2.ConnectionState.Connected, state.tradeConnStatus);
        assertTrue(state.sessionId != null && state.sessionId.length() > 0);
        l.close();
    }

    static String text(Launch l, String id) {
        return ((TextView) Launch.byIdName(l.topRoot(), id)).getText().toString();
    }
}
