/*
 * Feeds the bundled raw config files through the parsers the app reads them with, and checks the
 * parsed counts and hosts. ConfigLoader keeps its results in static objects (marketData,
 * urlConfig), so the first test asserts on state each loader call leaves behind. The second test
 * works on a fresh UrlBuilder. The third drives the application's WebDataManager handlers with raw
 * bytes, then parses the layout files with LayoutParser.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.config2.ConfigLoader;
import app.model.Reminder;
import app.model2.ConnectionState;
import app.model2.PageId;
import app.res.BaseApplication;
import app.res.ResourceIds;
import app.settings.MarketState;
import app.stream.StreamClient;
import app.trade.WebDataManager;
import app.config2.UrlBuilder;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bundled raw configs parse through the loader or handler the app reads each with, and give local hosts. */
@RunWith(RobolectricTestRunner.class)
public class ConfigParsersTest {

    /**
     * Reads a raw resource by id as bytes, so handlers can be fed file contents directly.
     */
    static byte[] raw(int id) {
        return ConfigLoader.readRawResource(id);
    }

    @Test
    public void rawFallbacksLoadThroughConfigLoader() {
        // These are the static instances the loaders write into, so reading fields from them after
        // each load sees that load's result.
        MarketState m = ConfigLoader.marketData;
        UrlBuilder urls = ConfigLoader.urlConfig;
        // a null argument reads the bundled file
        assertTrue(ConfigLoader.applyTemplate(null));
        // A StreamClient only to hold parsed templates; the test never connects it.
        StreamClient stream = new StreamClient(1, 0, "127.0.0.1");
        stream.parseTemplates(m.defaultTemplate);
        // The default template text gives 11 templates, and template 107 holds 16 entries.
        assertEquals(11, stream.templates.size());
        assertEquals(16, ((ArrayList) stream.templates.get(107)).size());

        // The stock-options load sets the proxy host and port, and the futures load sets the
        // secure host and port, on the shared urlConfig.
        assertTrue(ConfigLoader.loadStockOptsConfig(null));
        assertEquals("ws://127.0.0.1", urls.proxyHost);
        assertEquals(18083, urls.proxyPort);
        assertTrue(ConfigLoader.loadFuturesConfig(null));
        assertEquals("ws://127.0.0.1", urls.secureHost);
        assertEquals(18082, urls.securePort);

        assertTrue(ConfigLoader.loadIcConfig(null));
        // The IC config sets the version string, two stock-option configs and the products grouped
        // by type.
        assertEquals("MAIN.HKG", m.icVersion);
        assertEquals(2, m.stockOptsCfgs.size());
        assertEquals(2, m.productsByType.get((short) 1).size()); // the two indexes, in group 1 (Main Board)
        assertTrue(ConfigLoader.loadNewsConfig(null));
        // The news config fills three spread tables.
        assertEquals(3, m.infoSpreadTables.size());
        assertTrue(ConfigLoader.loadAdvertisements(null));
        assertEquals(3, m.extraItems.size());
        assertTrue(ConfigLoader.loadTradeInfoConfig(null));
        // productsByCode is keyed by short, so the key must be cast; an int key would not match.
        ArrayList<Reminder> ranks = m.productsByCode.get((short) 1);
        assertEquals(4, ranks.size());
        assertEquals(".AV.HK", ranks.get(0).name);

        // loadMainConfig takes bytes rather than null, so the trade-server file is read
        // explicitly. It then sets the login and stream URLs.
        assertTrue(ConfigLoader.loadMainConfig(raw(ResourceIds.config_trade_srv)));
        assertEquals("http://127.0.0.1:18080/G2SFMobile/Login.aspx", urls.quoteHost);
        assertEquals("http://127.0.0.1:18080/G2SFMobile/Stream.aspx", urls.streamHost);
    }

    @Test
    public void serverConfigUrlDropsTheSiteHostsMobilePath() {
        UrlBuilder urls = new UrlBuilder();
        // Both site hosts end in the mobile path, so either one the builder picks must lose that
        // path.
        urls.siteHostA = urls.siteHostB = "http://127.0.0.1:18080/m";
        String url = urls.buildServerConfigUrl();
        // Either of the two URL shapes is accepted, since the test pins only the host and the cmd
        // value.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/ProductResource/GetServerConfig.jsp?cmd=G2MAIN")
                || url.startsWith("http://127.0.0.1:18080/G2SFMobile/GetConfig.aspx?cmd=G2MAIN"));
    }

    @Test
    public void rawConfigsOfTheWebHandlersAndLayouts() {
        MarketState m = ConfigLoader.marketData;
        // The handlers are reached through the application instance Robolectric created, not a new
        // manager.
        WebDataManager web = ((BaseApplication) RuntimeEnvironment.getApplication()).navigator;
        // The info-server config sets the shared host and port.
        web.onServerConfig(raw(ResourceIds.config_info_srv));
        assertEquals("127.0.0.1", ConfigLoader.urlConfig.host);
        assertEquals(18081, ConfigLoader.urlConfig.port);
        // Each of the three handlers below marks its status Connected and stores its parsed
        // entries: 2, then 1, then 2.
        web.onTradeFuncEx(raw(ResourceIds.trade_func_ex));
        assertEquals(ConnectionState.Connected, m.tradeFuncExStatus);
        assertEquals(2, m.tradeFuncExs.size());
        web.onPMetricsConfig(raw(ResourceIds.pmconfig));
        assertEquals(ConnectionState.Connected, m.pMetricsStatus);
        assertEquals(1, m.rankCfgs.size());
        web.onWatchlistProfiles(raw(ResourceIds.config_wlprofile));
        assertEquals(ConnectionState.Connected, m.wlProfileStatus);
        assertEquals(2, m.watchlistProfiles.size());

        // Each row pairs a layout resource id with the number of layouts it must parse into.
        int[][] layouts = {{ResourceIds.layout_b_def, 2}, {ResourceIds.layout_ip_def, 3}, {ResourceIds.layout_t_def, 3}, {ResourceIds.layout_tp_def, 5}};
        for (int[] l : layouts) {
            LayoutParser p = new LayoutParser();
            // && short-circuits, so enabled is only checked once parse has reported success.
            assertTrue(p.parse(raw(l[0])) && p.enabled);
            assertEquals(1, p.defaultLayout);
            assertEquals(l[1], p.layouts.size());
        }
        // Parses the trade layout again on its own, to look inside its second layout.
        LayoutParser p = new LayoutParser();
        p.parse(raw(ResourceIds.layout_t_def));
        app.message2.SessionState cellAndTable = (app.message2.SessionState) p.layouts.get(1);
        // That layout holds two cached entries; the second one's timeInForce field carries
        // PageId.Orderbook.
        assertEquals(2, cellAndTable.cache.size());
        assertEquals(PageId.Orderbook, ((app.message2.OrderParams) cellAndTable.cache.get(1)).timeInForce);
    }
}
