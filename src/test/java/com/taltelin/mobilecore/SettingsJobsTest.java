package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

import androidx.fragment.app.FragmentActivity;

import app.config2.BrokerManager;
import app.config2.UrlBuilder;
import app.res.R;
import app.settings.AppSettings;
import app.settings2.DemoModeFragment;
import app.settings2.SettingsFragment;
import app.lang.Language;
import app.message2.IconInfo;
import app.model2.ConnectionState;
import app.model2.OrderField;
import app.settings.MarketState;

/** Profile and settings jobs, reached from the start as a user does (main page's account button, login screen). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private Launch app;

    @Before
    public void start() throws Exception {
        app = new Launch();
        app.open();
        // the splash downloads the configs, then the main page shows
        for (int i = 0; i < 30 && Launch.byIdName(app.topRoot(), "btn_Account") == null; i++) app.step("idle:1000");
    }

    @After
    public void stop() {
        app.close();
    }

    /** The value shown beside a profile row's caption. */
    private String rowValue(String caption) {
        View cap = Launch.byText(app.topRoot(), caption);
        assertNotNull("no row " + caption, cap);
        return ((TextView) Launch.byIdName((View) cap.getParent(), "lbl_Value")).getText().toString();
    }

    /** The back button of the page open over the hub. */
    private void closePage() throws Exception {
        Launch.byIdName(Launch.byIdName(app.topRoot(), "frame_Overlay"), "btn_Back").performClick();
        app.step("idle:300");
    }

    private String text(String id) {
        return ((TextView) Launch.byIdName(app.topRoot(), id)).getText().toString();
    }

    /** The hub lists the settings; a toggle row flips its value. */
    @Test
    public void profileHubListsSettingsAndTogglesOrderConfirm() throws Exception {
        app.step("click:btn_Account");
        assertEquals("Profile", text("lbl_Title"));
        for (String row : new String[]{"Language", "Theme", "Disclaimer", "System Info", "Diagnostic"}) assertNotNull(row, Launch.byText(app.topRoot(), row));
        String before = rowValue("Order Confirm");
        app.step("clickText:Order Confirm");
        assertEquals(before.equals("Turn Off") ? "Turn On" : "Turn Off", rowValue("Order Confirm"));
    }

    /** The hub's Derivatives Account row logs in to the futures gateway, then names the user (still after the session idles), and its account menu logs out. */
    @Test
    public void derivativesRowNamesUserAndLogsOut() throws Exception {
        app.step("click:btn_Account");
        app.step("clickText:Derivatives Account");
        app.step("idle:1000");
        app.step("type:txt_EditID=demo");
        app.step("type:txt_EditPwd=demo");
        app.step("click:btn_Login");
        for (int i = 0; i < 40 && (Launch.byIdName(app.topRoot(), "btn_Login") != null || Launch.byText(app.topRoot(), "demo") == null); i++) app.step("idle:250");
        // left idle on the hub past the app's 30 s limit without a message (TimeoutTask), the session stays: the gateway's HeartBeat
        for (int i = 0; i < 8; i++) app.step("idle:4000");
        assertEquals(ConnectionState.Connected, MarketState.getInstance().g2ffConnStatus);
        app.step("clickText:demo");
        for (int i = 0; i < 20 && Launch.byIdName(app.topRoot(), "btn_second") == null; i++) app.step("idle:250");
        app.step("click:btn_second"); // Logout
        app.step("back");
        for (int i = 0; i < 20 && MarketState.getInstance().g2ffConnStatus == ConnectionState.Connected; i++) app.step("idle:250");
        assertEquals(ConnectionState.End, MarketState.getInstance().g2ffConnStatus);
        assertNull("still named", Launch.byText(app.topRoot(), "demo"));
    }

    /** Language and theme chosen on their pages show on the hub. */
    @Test
    public void languageAndThemeChoicesShowOnHub() throws Exception {
        app.step("click:btn_Account");
        app.step("clickText:Language");
        app.step("clickText:Traditional Chinese");
        assertEquals("繁體中文", rowValue("語言")); // the hub's own words follow the language
        app.step("clickText:English");
        assertEquals("English", rowValue("Language"));
        closePage();
        app.step("clickText:Theme");
        app.step("clickText:White");
        assertEquals("White", rowValue("Theme"));
        app.step("clickText:Black");
        assertEquals("Black", rowValue("Theme"));
    }

    /** After the profile's switch to Traditional Chinese, home shows its own words in it: the bottom menu's Equity Info, Search. */
    @Test
    public void traditionalChineseShowsAppWordsOnHome() throws Exception {
        app.step("click:btn_Account");
        app.step("clickText:Language");
        app.step("clickText:Traditional Chinese");
        closePage();
        app.step("click:btn_Back");
        app.step("idle:1000");
        try {
            assertNotNull("bottom menu's Equity Info", Launch.byText(app.topRoot(), "股票資訊"));
            assertEquals("搜尋", text("lbl_Search"));
        } finally { // the language lasts the run's later tests
            app.step("click:btn_Account");
            app.step("clickText:語言");
            app.step("clickText:English");
        }
    }

    /** System info shows the service (free mode before an info login), OS and device type. */
    @Test
    public void systemInfoShowsServiceOsAndDevice() throws Exception {
        app.step("click:btn_Account");
        app.step("clickText:System Info");
        assertEquals("Free Mode", text("lblVal_Service"));
        assertEquals(String.valueOf(android.os.Build.VERSION.RELEASE), text("lblVal_OS"));
        assertEquals("Phone", text("lblVal_Device"));
    }

    /** The first run downloads the broker list (names, logo names, trade site) and takes its first broker. */
    @Test
    public void startLoadsBrokerListAndTakesFirstBroker() {
        ArrayList<String> names = new ArrayList<>();
        for (Object o : BrokerManager.getInstance().brokerList) {
            IconInfo b = (IconInfo) o;
            names.add(b.key + "=" + b.tagsA.getText(Language.English));
            assertTrue(b.key, b.iconName.length() == 8 && b.url.equals("http://127.0.0.1:18080"));
        }
        assertEquals("[AFEDEMO=AFE Demo Securities, HSC=HS Securities]", names.toString());
        assertEquals("AFEDEMO", MarketState.getInstance().currBrokerID);
    }

    /**
     * The hidden demo-mode tab (a settings tab: the phone shell has no route to the settings tabs, so it is put
     * over the running app): "Safe" shows the alpha-server switch, "SafeDemo" also the num-pad switch, other text
     * hides both; the alpha switch changes the connection mode and the hosts, which stay this machine's stand-in.
     */
    @Test
    public void demoModePasswordsAndServerSwitch() throws Exception {
        ((FragmentActivity) app.current()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_Overlay, new DemoModeFragment()).commitNow();
        AppSettings settings = AppSettings.getInstance();
        app.step("type:textView_Password_Value=Safe");
        assertEquals(2, settings.adminMode);
        assertNotNull(Launch.byIdName(app.topRoot(), "switch_AlphaServer_Value"));
        assertEquals(null, Launch.byIdName(app.topRoot(), "switch_DisableNumPad_Value"));
        app.step("type:textView_Password_Value=SafeDemo");
        assertNotNull(Launch.byIdName(app.topRoot(), "switch_DisableNumPad_Value"));
        app.step("type:textView_Password_Value=Sa");
        assertEquals(1, settings.adminMode);
        assertEquals(null, Launch.byIdName(app.topRoot(), "switch_AlphaServer_Value"));
        app.step("type:textView_Password_Value=SafeDemo");
        int mode = settings.connectionMode;
        app.step("click:switch_AlphaServer_Value");
        assertEquals(mode == 2 ? 1 : 2, settings.connectionMode);
        // the app sets the mode's hosts and asks for the server config again: every host it then holds is this machine's
        java.util.Set<String> hosts = new java.util.HashSet<>();
        for (int i = 0; i < 40; i++) {
            if (UrlBuilder.getInstance().tradeHost != null) hosts.add(UrlBuilder.getInstance().tradeHost);
            if (UrlBuilder.getInstance().streamHost != null) hosts.add(UrlBuilder.getInstance().streamHost);
            app.step("idle:50");
        }
        assertTrue(hosts.toString(), !hosts.isEmpty());
        for (String h : hosts) assertTrue(h, h.replace("http://", "").startsWith("127.0.0.1:"));
        // the app's settings outlive this test: back to the mode it started in
        settings.connectionMode = mode;
        settings.notifyChanged(OrderField.CurrConnMode);
        settings.adminMode = 1;
        app.step("idle:500");
    }

    /**
     * The login-info tab of the settings tabs (put over the running app, as the demo-mode tab): the auto-login
     * and remember-ID switches flip their settings and show their state.
     */
    @Test
    public void loginInfoSwitchesFlipSettings() throws Exception {
        SettingsFragment tabs = new SettingsFragment();
        ((FragmentActivity) app.current()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_Overlay, tabs).commitNow();
        app.step("idle:300");
        ListView menu = (ListView) Launch.byIdName(app.topRoot(), "listView_SettingMenuContent");
        int row = tabs.menuLabels.indexOf("User Info");
        menu.performItemClick(menu.getChildAt(row), row, row);
        app.step("idle:300");
        MarketState state = MarketState.getInstance();
        for (String[] sw : new String[][]{{"img_AutoLogin", "auto"}, {"img_RememberLoginID", "id"}}) {
            for (int i = 0; i < 2; i++) {
                boolean before = sw[1].equals("auto") ? state.autoLogin : state.rememberId;
                app.step("click:" + sw[0]);
                boolean after = sw[1].equals("auto") ? state.autoLogin : state.rememberId;
                assertEquals(sw[0], !before, after);
                assertEquals(sw[0], after, Launch.byIdName(app.topRoot(), sw[0]).isActivated());
            }
        }
    }

    /** The login screen's forgot-password link opens the trade config's reset page. */
    @Test
    public void forgotPasswordOpensResetPage() throws Exception {
        app.step("clickText:Equity Trade");
        app.step("click:btn_ResetPwd");
        app.step("idle:500");
        WebView web = (WebView) Launch.byIdName(Launch.byIdName(app.topRoot(), "frame_Overlay"), "webView");
        assertNotNull("no browser page", web);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url != null && url.startsWith("http://127.0.0.1:18080/G2SFMobile/ResetPassword.aspx"));
    }
}
