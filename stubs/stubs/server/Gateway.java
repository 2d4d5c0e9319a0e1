// Stand-in for the app's servers, which can't be had here: the futures (G2FF) and stock-options (G2SOF) JSON WebSocket gateways.
package stubs.server;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One gateway on 127.0.0.1: each text frame is a JSON array of requests {request, requestID, userID|custodianID, session, ...};
 * each reply is an array of objects carrying the request name, its requestID, resultCode (0 = OK) and resultMsg.
 * Login is checked against Market.USERS and answered, then a Rebuild with status 2 is pushed.
 */
final class Gateway extends WebSocketServer {
    private static final List<Gateway> RUNNING = new ArrayList<>();
    private final boolean options;
    private final Map<WebSocket, String> users = new ConcurrentHashMap<>();

    private Gateway(int port, boolean options) {
        super(new InetSocketAddress(LocalServer.HOST, port));
        this.options = options;
        setReuseAddr(true);
    }

    static synchronized void startAll() {
        for (Gateway g : new Gateway[]{new Gateway(18082, false), new Gateway(18083, true)}) {
            g.setDaemon(true);
            g.start();
            RUNNING.add(g);
        }
    }

    static synchronized void stopAll() {
        for (Gateway g : RUNNING) {
            try { g.stop(100); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        RUNNING.clear();
    }

    @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
    @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { users.remove(conn); }
    @Override public void onError(WebSocket conn, Exception ex) { }
    @Override public void onStart() { }

    @Override
    public void onMessage(WebSocket conn, String text) {
        try {
            JSONArray in = new JSONArray(text);
            for (int i = 0; i < in.length(); i++) {
                JSONArray out = answer(conn, in.getJSONObject(i));
                if (out.length() > 0) conn.send(out.toString());
            }
        } catch (JSONException e) {
            conn.close(1003, e.getMessage());
        }
    }

    private JSONArray answer(WebSocket conn, JSONObject req) throws JSONException {
        String name = req.optString("request");
        JSONArray out = new JSONArray();
        JSONObject r = reply(req, name);
        String user = users.get(conn);
        if (name.equals("ReqLogin")) {
            String id = req.optString("userID", req.optString("custodianID"));
            String[] u = Market.user(id);
            if (u == null || !u[1].equals(req.optString("password"))) {
                return out.put(fail(r, 11, u == null ? "Invalid user." : "Invalid password."));
            }
            users.put(conn, id);
            out.put(r.put("session", session(id)).put("forceChgPsw", false));
            return out.put(reply(req, "ReqRebuild").put("requestID", 0).put("status", 2).put("session", session(id)));
        }
        if (user == null) return out.put(fail(r, 8, "Invalid session."));
        if (name.equals("ReqLogout")) {
            users.remove(conn);
            return out.put(r);
        }
        return out.put(fail(r, 99, "Unknown request " + name));
    }

    private static JSONObject reply(JSONObject req, String name) throws JSONException {
        return new JSONObject().put("request", name).put("requestID", req.optInt("requestID")).put("resultCode", 0).put("resultMsg", "");
    }

    private static JSONObject fail(JSONObject r, int code, String msg) throws JSONException {
        return r.put("resultCode", code).put("resultMsg", msg);
    }

    private static String session(String user) {
        return Integer.toHexString((user + Market.START).hashCode());
    }
}
