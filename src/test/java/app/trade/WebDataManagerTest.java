package app.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.action.BaseRecord;
import app.model2.ConnectionState;
import app.settings.MarketState;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The HTTP config channel's error path: a config request the server refuses reaches its handler
// as a failure (RequestSender -> NetworkMgr -> WebDataManager.dispatchResponse).
@RunWith(RobolectricTestRunner.class)
public class WebDataManagerTest {
    HttpServer server;
    String base;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // as the stand-in: the product config of an unknown site is 404
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(ex.getRequestURI().getQuery().contains("siteid=AFEMOBILE") ? 200 : 404, -1);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void mainConfigOfAnUnknownSiteIsDisconnected() throws Exception {
        NetworkMgr mgr = new NetworkMgr();
        MarketState m = mgr.dataStore;
        m.setInfoStatus(ConnectionState.Connecting);
        BaseRecord r = new BaseRecord();
        r.symbol = base + "/mobile/GetMainConfig.aspx?prodid=AFE&siteid=NOSUCH";
        r.priority = 27; // the main (product) config, CfgInfo
        assertTrue(mgr.sendWebMsg(r));
        for (int i = 0; i < 100 && m.infoStatus == ConnectionState.Connecting; i++) Thread.sleep(50);
        assertEquals(ConnectionState.Disconnected, m.infoStatus);
        assertTrue(mgr.webSender.pendingIds.isEmpty());
    }
}
