// Stand-in for the app's servers, which can't be had here: the futures (G2FF) and stock-options (G2SOF) JSON WebSocket gateways.
package stubs.server;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One gateway on 127.0.0.1: each text frame is a JSON array of requests {request, requestID, userID|custodianID, session, ...};
 * each reply is an array of objects carrying the request name, its requestID, resultCode (0 = OK) and resultMsg.
 * Login is checked against Market.USERS and answered, then a Rebuild with status 2 is pushed; ReqChangePsw changes the password there.
 */
final class Gateway extends WebSocketServer {
    private static final List<Gateway> RUNNING = new ArrayList<>();
    /** Futures: per index and per stock (the stock-options chain's underlying), this month's and next month's contract (HSIZ6, HSIF7, 700Z6); options: per stock, calls and puts at five strikes round its price. */
    static final String MONTHS = "FGHJKMNQUVXZ";

    /** One user's book on one gateway: cash, orders (JSON as sent), trades, net position and average price per product. */
    static final class Book {
        double cash = G2.START_CASH;
        final List<JSONObject> orders = new ArrayList<>();
        final List<JSONObject> trades = new ArrayList<>();
        final Map<String, double[]> positions = new LinkedHashMap<>(); // productID -> {long, short, avgPrice}
    }

    private final Map<String, Book> books = new ConcurrentHashMap<>();
    private final boolean options;
    private final Map<WebSocket, String> users = new ConcurrentHashMap<>();
    /** Each session's products from ReqMarketPrice to UnsubscribePrice: their prices and depth are pushed each tick. */
    private final Map<WebSocket, Set<String>> subscribed = new ConcurrentHashMap<>();
    /** Each session's products from ReqTicker reqMode 1 to reqMode 0: each of their trades is pushed as a TickerUpdate. */
    private final Map<WebSocket, Set<String>> tickers = new ConcurrentHashMap<>();
    /** Per product since the server started: contracts traded, the last trade's contracts, the price it traded at, the trades' count. */
    private static final Map<String, double[]> TRADED = new ConcurrentHashMap<>();
    /** The one-time password each user waiting for one on this gateway was last sent. */
    private final Map<String, String> OTP = new ConcurrentHashMap<>();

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

    /** A HeartBeat push, with the server's time (MessageDispatcher's case 5 reads its datetime), to each logged-in session of both
     *  gateways: the app logs out a session that has read nothing for 30 s (TimeoutTask), so an idle one is kept alive. */
    static synchronized void heartBeat() {
        for (Gateway g : RUNNING) {
            for (Map.Entry<WebSocket, String> e : g.users.entrySet()) {
                if (g.OTP.containsKey(e.getValue())) continue; // not logged in until its one-time password is verified
                try {
                    e.getKey().send(new JSONArray().put(reply(new JSONObject(), "HeartBeat").put("datetime", LocalServer.date("yyyyMMddHHmmss", System.currentTimeMillis()))).toString());
                } catch (JSONException | WebsocketNotConnectedException x) {
                    // closed meanwhile: onClose drops it
                }
            }
        }
    }

    /** After each market tick: a product whose price moved traded (a quantity from the tick, as Market.tick's), each session
     *  gets its subscribed products' prices and depth, and the trades of its ticker products (TickerUpdate: seq, price, contracts, time). */
    static synchronized void tick() {
        String now = LocalServer.date("yyyyMMdd-HHmmss", System.currentTimeMillis());
        for (Gateway g : RUNNING) {
            List<String> moved = new ArrayList<>();
            for (String id : g.productIds()) {
                double[] t = traded(id);
                double px = last(id);
                if (px == t[2]) continue;
                t[1] = 1 + ((((id.hashCode() ^ (int) Market.tickNo) * 0x9E3779B9) >>> 5) & 7);
                t[0] += t[1];
                t[2] = px;
                t[3]++;
                moved.add(id);
            }
            for (Map.Entry<WebSocket, Set<String>> e : g.tickers.entrySet()) {
                try {
                    JSONArray out = new JSONArray();
                    for (String id : moved) {
                        double[] t = traded(id);
                        if (e.getValue().contains(id)) out.put(reply(new JSONObject(), "TickerUpdate").put("productID", id).put("seq", (long) t[3]).put("dealPrice", t[2]).put("dealQty", (long) t[1]).put("timeStamp", now));
                    }
                    if (out.length() > 0) e.getKey().send(out.toString());
                } catch (JSONException | WebsocketNotConnectedException x) {
                    // closed meanwhile: onClose drops it
                }
            }
            for (Map.Entry<WebSocket, Set<String>> e : g.subscribed.entrySet()) {
                try {
                    JSONArray out = new JSONArray();
                    for (String id : e.getValue()) out.put(g.price(new JSONObject(), id)).put(depth(new JSONObject(), id));
                    if (out.length() > 0) e.getKey().send(out.toString());
                } catch (JSONException | WebsocketNotConnectedException x) {
                    // closed meanwhile: onClose drops it
                }
            }
            // Java-WebSocket's server can leave a reply queued: one sent on the worker thread while the selector thread ends a
            // write that found nothing to send (doWrite then sets the key back to OP_READ) goes out with the connection's next
            // write only. A ping each second is that write, also for a session nothing else is sent to (one waiting for its
            // one-time password gets no HeartBeat, and the library pings each 60 s).
            for (WebSocket c : g.getConnections()) {
                try {
                    c.sendPing();
                } catch (WebsocketNotConnectedException x) {
                    // closed meanwhile
                }
            }
        }
    }

    @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
    @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { users.remove(conn); subscribed.remove(conn); tickers.remove(conn); }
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
            if (u.length > 4) return out.put(otp(req, id)); // a second factor: the one-time password first, the login's reply once it is verified
            return rebuild(req, out, id);
        }
        if (user == null) return out.put(fail(r, 8, "Invalid session."));
        if (OTP.containsKey(user)) { // waiting for the one-time password: a new one is sent again, or it is verified
            if (name.equals("ReqRetriveOTP")) return out.put(r).put(otp(req, user));
            if (!name.equals("ReqVerifyOTP")) return out.put(fail(r, 8, "Invalid session."));
            if (!OTP.get(user).equals(req.optString("OTPPassword"))) return out.put(fail(r, 12, "Invalid OTP."));
            OTP.remove(user);
            return rebuild(req, out.put(r), user);
        }
        Book b = books.computeIfAbsent(user, k -> new Book());
        switch (name) {
            case "ReqLogout": users.remove(conn); subscribed.remove(conn); tickers.remove(conn); return out.put(r);
            case "ReqAccNoList": return out.put(r.put("count", 1).put("accNoList", new JSONArray().put(user)));
            case "ReqOrdBK": case "ReqTrdBK": case "ReqPos": case "ReqCashPos": return out.put(list(r, user));
            case "ReqMarketPrice": case "UnsubscribePrice": case "ReqTicker": {
                JSONArray asked = req.optJSONArray("productList"), known = new JSONArray();
                for (String id : productIds()) {
                    if (asked != null && asked.toString().contains("\"" + id + "\"")) known.put(new JSONObject().put("productID", id));
                }
                out.put(r.put("productList", known));
                Set<String> subs = (name.equals("ReqTicker") ? tickers : subscribed).computeIfAbsent(conn, k -> ConcurrentHashMap.newKeySet());
                for (int i = 0; i < known.length(); i++) {
                    String id = known.getJSONObject(i).getString("productID");
                    if (name.equals("ReqTicker")) { if (req.optInt("reqMode") == 1) subs.add(id); else subs.remove(id); continue; }
                    if (name.equals("UnsubscribePrice")) { subs.remove(id); continue; }
                    subs.add(id);
                    out.put(price(req, id)).put(depth(req, id));
                }
                return out;
            }
            case "ReqTrdProdList": return out.put(catalog(r, user));
            case "ReqAddOrd": case "ReqModOrd": case "ReqDelOrd": return order(req, r, name, user, b);
            case "ReqChangePsw": { // the user's password in Market.USERS, as G2's US1 changes it: the next login, on a gateway or G2, takes the new one
                String[] u = Market.user(user);
                if (!u[1].equals(req.optString("oldPassword"))) return out.put(fail(r, 11, "Invalid password."));
                u[1] = req.optString("newPassword");
                return out.put(r);
            }
            default: return out.put(fail(r, 99, "Unknown request " + name));
        }
    }

    /** The login's reply (its session), then the rebuild: the account list, the book, then Rebuild with status 2. */
    private JSONArray rebuild(JSONObject req, JSONArray out, String id) throws JSONException {
        out.put(reply(req, "ReqLogin").put("session", session(id)).put("forceChgPsw", false));
        out.put(reply(req, "AccountList").put("count", 1).put("accNoList", new JSONArray().put(id)));
        for (JSONObject def : options ? series(req) : definitions(req)) out.put(def);
        out.put(catalog(reply(req, "TrdProdList"), id));
        for (String list : new String[]{"OrderBook", "TradeBook", "Position", "CashPosition"}) out.put(list(reply(req, list), id));
        return out.put(reply(req, "Rebuild").put("requestID", 0).put("status", 2).put("session", session(id)));
    }

    /** A new one-time password for a user Market.USERS marks (its fifth entry): sent by SMS (OTP: the user's phone), announced by a TokenInfo push, valid 300 s. */
    private JSONObject otp(JSONObject req, String user) throws JSONException {
        OTP.put(user, String.format("%06d", InfoStream.RANDOM.nextInt(1_000_000)));
        return reply(req, "TokenInfo").put("requestID", 0).put("userID", user).put("duration", 300).put("createTime", LocalServer.date("yyyyMMddHHmmss", System.currentTimeMillis())).put("sentMethod", 1);
    }

    /** The products this gateway trades: {productID, type F/C/P, commodity code, strike, last trading day yyyyMMdd}. The futures
     *  gateway has each index's futures and options for this and next month, the stock-options gateway each stock's futures and options. */
    private List<String[]> products() {
        List<String[]> all = new ArrayList<>();
        Calendar c = Calendar.getInstance(LocalServer.HK);
        int commodity = 0;
        for (Market.Sym s : Market.SYMS.values()) {
            commodity++;
            if (!s.index && !options || s.index && options) continue;
            String code = s.index ? s.code : s.code.replaceFirst("^0+", "");
            for (int m = 0; m < 2; m++) {
                int month = (c.get(Calendar.MONTH) + m) % 12, year = c.get(Calendar.YEAR) + (c.get(Calendar.MONTH) + m) / 12;
                String contract = "" + MONTHS.charAt(month) + year % 10, day = String.format("%04d%02d28", year, month + 1);
                all.add(new String[]{code + contract, "F", String.valueOf(commodity), "", day});
                double step = strikeStep(s), atm = Math.round(s.prevClose / step) * step;
                for (int k = -2; k <= 2; k++) {
                    for (String cp : new String[]{"C", "P"}) all.add(new String[]{code + cp + Market.fmt(atm + k * step) + contract, cp, String.valueOf(commodity), Market.fmt(atm + k * step), day});
                }
            }
        }
        return all;
    }

    private List<String> productIds() {
        List<String> ids = new ArrayList<>();
        for (String[] p : products()) ids.add(p[0]);
        return ids;
    }

    /** An index's strikes are 200 points apart, a stock's about 2.5% of its price in whole dollars (the chain shows strikes whole: FormatFuturesNominal). */
    private static double strikeStep(Market.Sym s) {
        return s.index ? 200 : Math.max(1, Math.round(s.prevClose / 40));
    }

    /** Last price of a product. */
    private static double last(String id) {
        Market.Sym s = underlying(id);
        return s == null ? Double.NaN : value(id, s, s.last);
    }

    /** The index or stock of a future, the index of an index option, the stock of a stock option, else null. */
    private static Market.Sym underlying(String id) {
        for (Market.Sym s : Market.SYMS.values()) {
            String code = s.index ? s.code : s.code.replaceFirst("^0+", "");
            if (!id.startsWith(code)) continue;
            String rest = id.substring(code.length());
            if (rest.length() == 2 || rest.length() >= 4 && (rest.charAt(0) == 'C' || rest.charAt(0) == 'P')) return s;
        }
        return null;
    }

    /** A product's price with its underlying s at u: a future follows its index or stock, an option is worth its intrinsic value plus, for each
     *  month to its expiry (this month's counts one), a point (index) or half a strike step (stock). */
    private static double value(String id, Market.Sym s, double u) {
        String rest = id.substring((s.index ? s.code : s.code.replaceFirst("^0+", "")).length());
        if (rest.length() == 2) return u;
        double strike = Double.parseDouble(rest.substring(1, rest.length() - 2));
        double in = rest.charAt(0) == 'C' ? u - strike : strike - u;
        int months = (MONTHS.indexOf(rest.charAt(rest.length() - 2)) - Calendar.getInstance(LocalServer.HK).get(Calendar.MONTH) + 12) % 12 + 1;
        return Market.round(Math.max(0, in) + months * (s.index ? 1 : strikeStep(s) / 2));
    }

    /** ProductDef: the country HK (defType 1), the exchange (defType 2) and one commodity per underlying (defType 4); codes: country, exchange and market 1. */
    private List<JSONObject> definitions(JSONObject req) throws JSONException {
        JSONArray commodities = new JSONArray();
        int commodity = 0;
        for (Market.Sym s : Market.SYMS.values()) {
            commodity++;
            if (s.index == options) continue;
            commodities.put(codes(new JSONObject(), commodity).put("defID", s.index ? s.code : s.code.replaceFirst("^0+", "")).put("NameEN", s.en).put("NameTC", s.tc).put("NameSC", s.sc));
        }
        JSONArray exchange = new JSONArray().put(codes(new JSONObject(), 0).put("defID", "HKEX").put("NameEN", "HKEX").put("NameTC", "香港交易所").put("NameSC", "香港交易所"));
        JSONArray country = new JSONArray().put(new JSONObject().put("defID", "HK").put("countryCode", 1));
        return List.of(reply(req, "ProductDef").put("defType", 1).put("definition", country), reply(req, "ProductDef").put("defType", 2).put("definition", exchange), reply(req, "ProductDef").put("defType", 4).put("definition", commodities));
    }

    /** Stock options: ProductDef defType 5 (the country HK, count 1, its exchange HKEX), then an OptionSeries per underlying and
     *  expiry: its codes, names, underlying, last trading day and the call and put of products() at each strike. */
    private List<JSONObject> series(JSONObject req) throws JSONException {
        JSONArray exchanges = new JSONArray().put(new JSONObject().put("defID", "HKEX").put("exchangeCode", 1).put("NameEN", "HKEX").put("NameTC", "香港交易所").put("NameSC", "香港交易所"));
        List<JSONObject> out = new ArrayList<>(List.of(reply(req, "ProductDef").put("defType", 5).put("defID", "HK").put("countryCode", 1).put("count", 1).put("exchanges", exchanges)));
        Map<String, JSONObject> series = new LinkedHashMap<>();
        List<Market.Sym> syms = new ArrayList<>(Market.SYMS.values());
        for (String[] p : products()) {
            if (p[1].equals("F")) continue; // the stock's futures: TrdProdList
            Market.Sym s = syms.get(Integer.parseInt(p[2]) - 1);
            JSONObject o = series.get(p[2] + p[4]);
            if (o == null) {
                series.put(p[2] + p[4], o = codes(reply(req, "OptionSeries"), Integer.parseInt(p[2])).put("commodityID", s.code.replaceFirst("^0+", ""))
                        .put("NameEN", s.en).put("NameTC", s.tc).put("NameSC", s.sc).put("underlying", s.ric).put("lastTradingDate", p[4]).put("expiredFlag", false).put("options", new JSONArray()));
                out.add(o);
            }
            JSONArray rows = o.getJSONArray("options");
            JSONObject row = rows.length() > 0 ? rows.getJSONObject(rows.length() - 1) : null;
            if (row == null || row.getDouble("strike") != Double.parseDouble(p[3])) {
                rows.put(row = new JSONObject().put("strike", Double.parseDouble(p[3])).put("tickSize", 0.01).put("decInPrice", 2).put("callMultiplier", 100).put("putMultiplier", 100));
            }
            row.put(p[1].equals("C") ? "callID" : "putID", p[0]);
        }
        return out;
    }

    private static JSONObject codes(JSONObject o, int commodity) throws JSONException {
        o.put("countryCode", 1).put("exchangeCode", 1).put("marketCode", 1);
        return commodity > 0 ? o.put("commodityCode", commodity) : o;
    }

    /** The tradable product list (TrdProdList): each product with its codes, type, strike and last trading day. */
    private JSONObject catalog(JSONObject r, String user) throws JSONException {
        JSONArray list = new JSONArray();
        for (String[] p : products()) {
            if (options && !p[1].equals("F")) continue; // stock options come as OptionSeries
            JSONObject o = codes(new JSONObject(), Integer.parseInt(p[2])).put("productID", p[0]).put("productType", p[1]).put("lastTradingDate", p[4]);
            list.put(p[3].isEmpty() ? o : o.put("strike", Double.parseDouble(p[3])));
        }
        return r.put("accNo", user).put("count", list.length()).put("product", list);
    }

    /** BasePriceUpdate: the product's last, its day's open, high and low (a call's high is at its underlying's high, a put's at its low),
     *  its previous close (close), the contracts traded (turnover) and in the last trade, and the contracts the users hold (openBalance). */
    private JSONObject price(JSONObject req, String id) throws JSONException {
        Market.Sym s = underlying(id);
        double[] t = traded(id);
        double a = value(id, s, s.high), b = value(id, s, s.low);
        long open = 0;
        for (Book k : books.values()) {
            synchronized (k) {
                double[] p = k.positions.get(id);
                if (p != null) open += (long) Math.abs(p[0] - p[1]);
            }
        }
        return reply(req, "BasePriceUpdate").put("productID", id).put("last", value(id, s, s.last)).put("open", value(id, s, s.open)).put("high", Math.max(a, b))
                .put("low", Math.min(a, b)).put("close", value(id, s, s.prevClose)).put("turnover", (long) t[0]).put("lastQty", (long) t[1]).put("openBalance", open);
    }

    /** PriceDepthUpdate: five bid and five ask levels {index, price, volume}, a tick apart (a point for index products, 0.01 for stock options,
     *  the series' tickSize) below and above the last, their contracts changing each market tick; a bid level under a tick is sent without a price. */
    private static JSONObject depth(JSONObject req, String id) throws JSONException {
        Market.Sym s = underlying(id);
        double px = value(id, s, s.last), step = s.index ? 1 : 0.01;
        JSONArray bid = new JSONArray(), ask = new JSONArray();
        for (int k = 0; k < 5; k++) {
            JSONObject level = new JSONObject().put("index", k).put("volume", 0);
            bid.put(px - (k + 1) * step < step ? level : level.put("price", Market.round(px - (k + 1) * step)).put("volume", (k + 1) * (1 + (Market.tickNo + k) % 5)));
            ask.put(new JSONObject().put("index", k).put("price", Market.round(px + (k + 1) * step)).put("volume", (k + 1) * (1 + (Market.tickNo + k + 2) % 5)));
        }
        return reply(req, "PriceDepthUpdate").put("productID", id).put("bid", bid).put("ask", ask);
    }

    /** A product's {contracts traded, last trade's contracts, price, trades}, from its previous close before its first trade. */
    private static double[] traded(String id) {
        return TRADED.computeIfAbsent(id, k -> { Market.Sym s = underlying(k); return new double[]{0, 0, value(k, s, s.prevClose), 0}; });
    }

    /** The user's orders, trades, positions (net = long - short) or cash as one list reply. */
    private JSONObject list(JSONObject r, String user) throws JSONException {
        Book b = books.computeIfAbsent(user, k -> new Book());
        String kind = r.getString("request");
        JSONArray a = new JSONArray();
        synchronized (b) {
            if (kind.endsWith("OrdBK") || kind.equals("OrderBook")) for (JSONObject o : b.orders) a.put(o);
            else if (kind.endsWith("TrdBK") || kind.equals("TradeBook")) for (JSONObject t : b.trades) a.put(t);
            else if (kind.endsWith("Pos") || kind.equals("Position")) for (String id : b.positions.keySet()) a.put(position(b, id));
            else a.put(cash(b));
        }
        String key = kind.endsWith("OrdBK") || kind.equals("OrderBook") ? "order" : kind.endsWith("TrdBK") || kind.equals("TradeBook") ? "trade"
                : kind.endsWith("CashPos") || kind.equals("CashPosition") ? "cashposition" : "position";
        return r.put("accNo", user).put("count", a.length()).put(key, a);
    }

    private static JSONObject position(Book b, String id) throws JSONException {
        double[] p = b.positions.get(id);
        return new JSONObject().put("productID", id).put("long", (long) p[0]).put("short", (long) p[1]).put("net", (long) (p[0] - p[1]))
                .put("avgPrice", p[2]).put("ccy", "HKD").put("positionBF", 0).put("contractValue", 1); // a point's value per contract: margin and realised profit here count points
    }

    private static JSONObject cash(Book b) throws JSONException {
        double used = 0, open = 0; // open: the positions' profit at the last price against their average price
        for (String id : b.positions.keySet()) {
            double[] p = b.positions.get(id);
            double px = last(id);
            used += Math.abs(p[0] - p[1]) * px * 0.1;
            open += (px - p[2]) * (p[0] - p[1]);
        }
        return new JSONObject().put("ccy", "HKD").put("balance", Market.round(b.cash)).put("bfBalance", G2.START_CASH).put("cashIn", 0).put("cashOut", 0)
                .put("iMargin", Market.round(used)).put("mMargin", Market.round(used * 0.8)).put("equity", Market.round(b.cash))
                .put("availCash", Market.round(b.cash - used)).put("withdrawableCash", Market.round(b.cash - used)).put("purchasingPower", Market.round(b.cash - used))
                .put("realizedPL", Market.round(b.cash - G2.START_CASH)).put("totalPL", Market.round(b.cash - G2.START_CASH + open)); // the cash moves only by what fill() realises
    }

    /** New order, amend or cancel: known product, positive price and quantity, margin (a tenth of the value) within the free cash;
     *  a marketable order fills at once at the last price. An order is orderID with its subOrderID, which the app keys as "orderID-subOrderID"
     *  (MessageDispatcher.combineOrderId); amend and cancel name the orderID alone (Order3.baseCode). */
    private JSONArray order(JSONObject req, JSONObject r, String name, String user, Book b) throws JSONException {
        JSONArray out = new JSONArray();
        synchronized (b) {
            JSONObject o = null;
            if (name.equals("ReqAddOrd")) {
                String id = req.optString("productID");
                int type = req.optInt("type", 1);
                // market-to-limit (type 2, 18) takes the last price
                double price = type == 2 || type == 18 ? last(id) : req.optDouble("price", 0);
                long qty = req.optLong("quantity", 0);
                if (!productIds().contains(id)) return out.put(fail(r, 101, "Unknown product " + id));
                if (price <= 0 || qty <= 0) return out.put(fail(r, 101, "Invalid price or quantity"));
                if (price * qty * 0.1 > cash(b).getDouble("availCash")) return out.put(fail(r, 101, "Insufficient margin"));
                o = stamp(new JSONObject()).put("orderID", String.valueOf(b.orders.size() + 1)).put("subOrderID", "1").put("accNo", user).put("productID", id)
                        .put("side", "S".equals(req.optString("side")) ? "S" : "B").put("price", price).put("originalQty", qty)
                        .put("filledQty", 0).put("remainQty", qty).put("type", type);
                b.orders.add(o);
            } else {
                for (JSONObject x : b.orders) if (x.getString("orderID").equals(req.optString("orderID"))) o = x;
                if (o == null || o.getLong("remainQty") == 0) return out.put(fail(r, 101, "Order not open"));
                if (name.equals("ReqDelOrd")) o.put("remainQty", 0).put("cancelledQty", o.getLong("originalQty") - o.getLong("filledQty"));
                else {
                    double price = req.optDouble("newprice", 0);
                    long qty = req.optLong("newquantity", 0);
                    if (price <= 0 || qty <= o.getLong("filledQty")) return out.put(fail(r, 101, "Invalid price or quantity"));
                    o.put("price", price).put("originalQty", qty).put("remainQty", qty - o.getLong("filledQty"));
                }
            }
            fill(b, o);
            o.put("status", o.optLong("cancelledQty") > 0 ? 28 : o.getLong("remainQty") == 0 ? 27 : 26).put("orderStatus", o.getInt("status"));
            out.put(r.put("orderID", o.getString("orderID")).put("subOrderID", o.getString("subOrderID")).put("accNo", user).put("orderStatus", o.getInt("status")));
            out.put(new JSONObject(o.toString()).put("request", "OrderUpdate"));
            for (String list : new String[]{"TradeBook", "Position", "CashPosition"}) out.put(list(reply(req, list), user));
        }
        return out;
    }

    private static void fill(Book b, JSONObject o) throws JSONException {
        String id = o.getString("productID");
        double px = last(id);
        long q = o.getLong("remainQty");
        boolean buy = o.getString("side").equals("B");
        if (q == 0 || (buy ? o.getDouble("price") < px : o.getDouble("price") > px)) return;
        double[] p = b.positions.computeIfAbsent(id, k -> new double[3]);
        double net = p[0] - p[1], next = net + (buy ? q : -q);
        if (net != 0 && Math.signum(next - net) != Math.signum(net)) b.cash += (px - p[2]) * Math.min(q, Math.abs(net)) * Math.signum(net); // realised
        if (net == 0 || Math.signum(next) == Math.signum(net) && Math.abs(next) > Math.abs(net)) p[2] = Market.round((Math.abs(net) * p[2] + q * px) / Math.abs(next));
        else if (next != 0 && Math.signum(next) != Math.signum(net)) p[2] = px;
        p[buy ? 0 : 1] += q;
        o.put("filledQty", o.getLong("filledQty") + q).put("remainQty", 0).put("tradedPrice", px);
        b.trades.add(stamp(new JSONObject().put("tradeID", String.valueOf(b.trades.size() + 1)).put("orderID", o.getString("orderID")).put("subOrderID", o.getString("subOrderID"))
                .put("productID", id).put("side", o.getString("side")).put("price", px).put("quantity", q)));
    }

    /** An order's or trade's createDate (yyyyMMdd) and createTime (seconds into that day), HK time: the app adds the two. */
    private static JSONObject stamp(JSONObject o) throws JSONException {
        long now = System.currentTimeMillis();
        return o.put("createDate", LocalServer.date("yyyyMMdd", now)).put("createTime", (now + LocalServer.HK.getOffset(now)) / 1000 % 86400);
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
