/*
 * Runs each test against a local HTTP server on a free loopback port and records the LoginClient
 * callback's results in a queue that the tests wait on. The root context echoes the method, query
 * and body, and answers 404 for /missing. /stall sends a status and some body, then holds the
 * exchange open. The tests check that sendRequest issues a GET or a POST depending on its first
 * argument, and that failures reach onResult as codes.
 */
package client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LoginClientTest {

	private HttpServer server;
	private String base;
	/**
	 * The queue holds at most four results. Its add throws if a fifth arrives before any poll, so
	 * each test polls after every request.
	 */
	private final BlockingQueue<String> results = new ArrayBlockingQueue<>(4);

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which base reads back after start.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Echoes the method, query and body; /missing answers 404.
		server.createContext("/", ex -> {
			byte[] body = ex.getRequestBody().readAllBytes();
			// getQuery returns null when the URI has no query, so a POST to /g2 echoes the literal
			// "null".
			byte[] reply = (ex.getRequestMethod() + " " + ex.getRequestURI().getQuery() + " " + new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/missing") ? 404 : 200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		// Sends the head and a first part of the body, then stalls past the client's read timeout.
		server.createContext("/stall", ex -> {
			// A response length of 0 means a chunked body with no end, so the client keeps reading
			// after "part".
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write("part".getBytes(StandardCharsets.UTF_8));
			ex.getResponseBody().flush();
			// The 2500 ms sleep keeps the body open, and the test expects result 408 within its 5
			// s poll.
			try { Thread.sleep(2500); } catch (InterruptedException e) { }
			ex.close();
		});
		server.start();
		base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private LoginClient client() {
		LoginClient client = new LoginClient(5, false);
		client.callback = new ResponseCallback() {
			public void onData(long seq, byte[] body) { results.add("data " + (body == null ? null : new String(body, StandardCharsets.UTF_8))); }
			public void onResult(long seq, int code, String message) { results.add("result " + code); }
		};
		return client;
	}

	@Test
	public void getAppendsParamsAndPostSendsBody() throws Exception {
		LoginClient client = client();
		assertNotEquals(Long.MIN_VALUE, client.sendRequest(0, 0, base + "/cfg", "?cmd=IC"));
		// The trailing space is the empty GET body after the query.
		assertEquals("data GET cmd=IC ", results.poll(5, TimeUnit.SECONDS));
		client.sendRequest(1, 0, base + "/g2", "a=1");
		// With first argument 1 the params go in the body, so the query is null.
		assertEquals("data POST null a=1", results.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void errorStatusAndEmptyUrlFail() throws Exception {
		LoginClient client = client();
		assertEquals(Long.MIN_VALUE, client.sendRequest(0, 0, "", null));
		client.sendRequest(0, 0, base + "/missing", null);
		assertEquals("result 404", results.poll(5, TimeUnit.SECONDS));
		client.sendRequest(0, 1, base + "/stall", null); // the body's read times out
		assertEquals("result 408", results.poll(5, TimeUnit.SECONDS));
	}
}
