/*
 * Drives a real StreamClient against a loopback ServerSocket that plays the info server. The setup
 * opens the socket, wires the client and NetworkMgr to each other, logs in, and takes the accepted
 * connection as peer. Each test writes framed replies through send. The client's socket thread
 * parses them on its own thread, so the tests poll with await the state it updates: mgr.dataStore,
 * the MarketDataStore singleton's quotes and client.cache. The teardown resets the client before
 * it closes both sockets.
 */
package net.valroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.model2.ConnectionState;
import app.quote3.Quote2;
import app.settings.MarketDataStore;
import app.stream.StreamClient;
import app.trade.FeatureConfig;
import app.trade.NetworkMgr;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The info stream as the stand-in sends it: 2-byte little-endian frames, "Z99" + gzip bodies,
// "kind,type,mode,reqId,symbol" FS header; read by the client's socket thread into Quote2.
@RunWith(RobolectricTestRunner.class)
public class ReceiveThreadTest {
    /**
     * FS ends the header and each field, ESC opens a child record, and US and RS split the parts
     * inside one field's text.
     */
    static final String FS = "\u001c", ESC = "\u001b", RS = "\u001e", US = "\u001f";
    ServerSocket server;
    Socket peer;
    NetworkMgr mgr;
    StreamClient client;

    @Before
    public void login() throws Exception {
        // Port 0 takes any free port and the backlog holds one connection. Binding to loopback
        // keeps the server local.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        mgr = new NetworkMgr();
        client = new StreamClient(server.getLocalPort(), 0, "127.0.0.1");
        client.listener = mgr;
        mgr.infoStream = client;
        // The client's connect finishes in the one-slot backlog, so accept after login returns
        // that same connection as peer.
        assertTrue(client.login(2, "demo", "pw", "MO1", null));
        peer = server.accept();
    }

    @After
    public void close() throws Exception {
        client.reset();
        peer.close();
        server.close();
    }

    /**
     * Each frame is a 2-byte little-endian length followed by the body. A 300-byte body is sent as
     * 0x2C, 0x01, then the 300 bytes. Only the low 16 bits of the length are written, so a body
     * must stay under 65536 bytes.
     */
    void send(String body, boolean gzip) throws Exception {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        if (gzip) {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            // With gzip, the counted body is "Z99" followed by the compressed stream, and the
            // length covers both.
            z.write(new byte[]{'Z', '9', '9'});
            // Closing the gzip stream writes its trailer, which is why toByteArray is only called
            // after the try block.
            try (GZIPOutputStream g = new GZIPOutputStream(z)) {
                g.write(b);
            }
            b = z.toByteArray();
        }
        OutputStream out = peer.getOutputStream();
        out.write(new byte[]{(byte) b.length, (byte) (b.length >> 8)});
        out.write(b);
        out.flush();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // The loop waits at most 300 × 50 ms = 15 s.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) Thread.sleep(50); // the first reply loads much of the app's code
        // A last check after the loop makes a timeout fail as an assertion instead of passing
        // silently.
        assertTrue(done.getAsBoolean());
    }

    static Quote2 quote(String symbol) {
        // Quotes live in the process-wide MarketDataStore, not in the client.
        return MarketDataStore.getInstance().getStockList(symbol, true);
    }

    @Test
    public void acceptedLoginThenQuotesChildRecordsAndE01() throws Exception {
        // The login reply carries the first package of the current plan, so the test expects the
        // data store to take that id.
        int pack = FeatureConfig.packsByPlan.get(FeatureConfig.planName()).get(0);
        // Kind 0 with reqId 1 is an accepted login. Its text holds the package and the dbSid split
        // by US, then the session id after the RS parts.
        send("0,0,0,1," + FS + pack + US + "k123" + US + "S" + RS + "0" + RS + "sess9", false);
        send("1,14,0,0,SM" + FS + "1201=2026,12,15" + FS + "1387=1,0,{HK" + US + "OPEN}" + FS, false);
        await(() -> mgr.dataStore.infoPackageId == pack && mgr.dataStore.dbSid != null); // dbSid is set after the package
        assertEquals("sess9", client.sessionId);
        assertEquals("k123", mgr.dataStore.dbSid);
        assertEquals(2, client.loginState);

        // Kind 1 is data: the assertions read field 304 as nominal and 301 as high.
        send("1,14,0,0,0005.HK" + FS + "304=60.5" + FS + "301=61" + FS, false);
        await(() -> quote("0005.HK").nominal == 60.5);
        assertEquals(61.0, quote("0005.HK").high, 0);
        // A gzipped frame whose ESC child record carries 0700.HK. The test waits for the last
        // record and then checks the parent .HSI.
        send("1,31,0,0,.HSI" + FS + "304=25000.5" + FS + ESC + "0700.HK" + FS + "304=300.2" + FS, true);
        await(() -> quote("0700.HK").nominal == 300.2);
        assertEquals(25000.5, quote(".HSI").nominal, 0);

        // The cache entry is seeded first, so that its removal can be observed.
        client.cache.addFields("9999.HK", new ArrayList<>(Arrays.asList(304)));
        send("2,0,0,0,9999.HK" + FS + "E01", false); // unknown symbol: dropped from the stream's cache
        await(() -> !client.cache.entries.containsKey("9999.HK"));
    }

    @Test
    public void refusedLoginEndsTheInfoStream() throws Exception {
        // The status is set to Send first, so that any change marks the refusal as handled.
        mgr.dataStore.setInfoConnStatus(ConnectionState.Send);
        // reqId 0 marks a refused login. The text after the header is the reason.
        send("0,0,0,0," + FS + "FAIL|invalid user or password", false);
        await(() -> mgr.dataStore.infoConnStatus != ConnectionState.Send);
        // trade mode keeps it Disconnected (the trade login retries it), info-only mode ends it
        assertEquals(mgr.settings.tradeMode == 3 ? ConnectionState.Disconnected : ConnectionState.End, mgr.dataStore.infoConnStatus);
        assertNull(client.connection);
        assertFalse(client.loginState == 2);
    }
}
