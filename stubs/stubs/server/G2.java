// Stand-in for the app's servers, which can't be had here: the G2 trade channel (login, requests, push stream).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * G2 over HTTP POST: Login.aspx takes "A" (checked against Market.USERS), ReqG2.aspx every other request
 * (SenderCompID = the session token of the login reply's TargetCompID), Stream.aspx ("session=&reqid=")
 * a long reply of 4-byte big-endian frames, each 12 base64 characters of salt then base64 AES/CBC text
 * keyed by the token (PBKDF2WithHmacSHA1, 1000 rounds, 32-byte key and 16-byte IV); "KO3" for a dead session.
 * A message is header tags "code=value" SOH ending ENQ, then blocks: block code, DC2, field maps each ending
 * NAK, DC1 ("code^value" EOT in the DEFAULT block). Tags: FIX numbers for the header, else 1000 + the
 * FieldKey position. Accounts: cash and holdings per user; orders rest until the market's price reaches them.
 */
final class G2 {
    // header tags
    static final int BEGIN = 8, TYPE = 35, SENDER = 49, TARGET = 56, EXCH = 207;
    // field tags (1000 + FieldKey position)
    static final int STATUS_OK = 1002, ERR_CODE = 1003, ERR_MSG = 1004, QUERY_TIME = 1005, CLIENT = 1007, PASSWORD = 1010, CHANNEL = 1017, FROM_DATE = 1027, TO_DATE = 1028,
            NEW_LOGIN_PWD = 1011, TRADE_PWD = 1013, COUNTRY = 1018, MARKET_ID = 1020, STOCK = 1021, INFO_TYPE = 1022, SIDE = 1031,
            PRICE = 1032, QTY = 1035, ORDER_TYPE = 1036, GTD = 1038, CHECK_GTD = 1039, REMARK = 1050, REF_SEQ = 1053, AMOUNT = 1058, REF_NUM = 1069, STATUS = 1073, CREATED = 1074,
            UPDATED = 1075, FILLED = 1076, ORIGINATE = 1048, EXEC_QTY = 1089, AVG_PRICE = 1090, OUTSTANDING = 1092, MATCHES = 1093, CASH_ON_HOLD = 1094, AVAIL_CASH = 1095, PURCHASING_POWER = 1096, ACCRUED_INTEREST = 1097, CHANGE_PWD = 1078, SEC_TYPE = 1091, TRADE_FLAG = 1104, SUSPEND = 1234, EXCHANGE_ID = 1289, NAME = 1290, MARKET = 1291,
            CURRENCY = 1345, LAST = 1398, PAYEE = 1060, BUSINESS_DATE = 1063, TRANS_TYPE = 1055, ENT_ID = 1066, EXERCISABLE = 1080, EMAIL = 1081,
            MIN_TRAN = 1082, MAX_DAILY = 1083, USED_DAILY = 1084, WITHDRAWABLE = 1085, AVAIL_QTY = 1086, MARKET_VALUE = 1087, PROFIT_LOSS = 1088;
    // block codes (app.protocol.MessageType)
    static final int DEFAULT = Integer.MIN_VALUE, ORDER = 5, ORDER_DETAIL = 6, CASH = 7, HOLDING = 8, CLIENT_INFO = 14, GTDS = 25, ORDER_TYPES = 79,
            ACCOUNT = 23, COMMISSION = 69, BANK = 87, AUTH_PERSON = 182, INSTRUMENT = 186, AUTO_PORTFOLIO = 206, RIGHTS = 210, PENDING_TRANS = 211;
    /** Text fields the app reads hex-encoded (FieldMap.getString: hex of the UTF-8 bytes); others go as they are. */
    static final java.util.Set<Integer> HEX = java.util.Set.of(ERR_MSG, CLIENT, MARKET_ID, STOCK, SIDE, REMARK, REF_SEQ, REF_NUM, STATUS, MARKET, CURRENCY, TRANS_TYPE, ENT_ID, EMAIL, PAYEE);
    static final int ROUNDS = 1000;
    static final double START_CASH = 1_000_000;
    static final double INTEREST = 0.001; // the credit interest a year on an account's cash, accrued by the day over the month

    /** One parsed or built message: header tags and blocks, each a code and its field maps. */
    static final class Msg {
        final Map<Integer, String> head = new LinkedHashMap<>();
        final List<Object[]> blocks = new ArrayList<>(); // {Integer code, List<Map<Integer,String>> maps}

        Map<Integer, String> add(int block) {
            Map<Integer, String> m = new LinkedHashMap<>();
            for (Object[] b : blocks) {
                if ((Integer) b[0] == block) { maps(b).add(m); return m; }
            }
            List<Map<Integer, String>> l = new ArrayList<>();
            l.add(m);
            blocks.add(new Object[]{block, l});
            return m;
        }

        @SuppressWarnings("unchecked")
        static List<Map<Integer, String>> maps(Object[] b) { return (List<Map<Integer, String>>) b[1]; }

        /** The first map of the DEFAULT block (the request's fields). */
        Map<Integer, String> fields() {
            for (Object[] b : blocks) {
                if ((Integer) b[0] == DEFAULT && !maps(b).isEmpty()) return maps(b).get(0);
            }
            return new HashMap<>();
        }

        byte[] bytes() {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<Integer, String> e : head.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('\001');
            sb.append('\005');
            for (Object[] b : blocks) {
                boolean def = (Integer) b[0] == DEFAULT;
                sb.append(b[0]).append('\022');
                for (Map<Integer, String> m : maps(b)) {
                    for (Map.Entry<Integer, String> e : m.entrySet()) {
                        if (e.getValue() != null) sb.append(e.getKey()).append(def ? '^' : '=').append(text(e.getKey(), e.getValue())).append(def ? '\004' : '\001');
                    }
                    sb.append('\025');
                }
                sb.append('\021');
            }
            return sb.toString().getBytes(StandardCharsets.UTF_8);
        }

        private static String text(int tag, String v) {
            if (!HEX.contains(tag)) return v;
            StringBuilder h = new StringBuilder();
            for (byte b : v.getBytes(StandardCharsets.UTF_8)) h.append(String.format("%02X", b));
            return h.toString();
        }

        /** Null when there is no header end (ENQ). */
        static Msg parse(byte[] raw) {
            String s = new String(raw, StandardCharsets.UTF_8);
            int he = s.indexOf('\005');
            if (he < 0) return null;
            Msg m = new Msg();
            tags(s.substring(0, he), '=', '\001', m.head);
            for (String block : s.substring(he + 1).split("\021")) {
                int id = block.indexOf('\022');
                if (id <= 0) continue;
                int code;
                try {
                    code = Integer.parseInt(block.substring(0, id));
                } catch (NumberFormatException e) {
                    continue;
                }
                boolean def = code == DEFAULT;
                for (String map : block.substring(id + 1).split("\025")) {
                    if (!map.isEmpty()) tags(map, def ? '^' : '=', def ? '\004' : '\001', m.add(code));
                }
            }
            return m.head.containsKey(TYPE) ? m : null;
        }

        private static void tags(String s, char kv, char sep, Map<Integer, String> into) {
            for (String f : s.split(String.valueOf(sep))) {
                int k = f.indexOf(kv);
                if (k <= 0) continue;
                try {
                    into.put(Integer.parseInt(f.substring(0, k)), f.substring(k + 1));
                } catch (NumberFormatException e) {
                    // not a tag
                }
            }
        }
    }

    /** One order of an account; its fills are {refNum, price, qty, time}. */
    static final class Order {
        final String ref, client, code, side;
        String type; // the order type the order was placed with (ORDER_TYPE_EXCHANGE)
        String origin; // the channel it was placed on (ORIGINATE)
        double price;
        long qty, done;
        String status = "QE"; // queued at the exchange
        long created = System.currentTimeMillis();
        long updated = created;
        final List<double[]> fills = new ArrayList<>();

        Order(String ref, String client, String code, String side, double price, long qty) {
            this.ref = ref; this.client = client; this.code = code; this.side = side; this.price = price; this.qty = qty;
        }

        boolean open() { return status.equals("QE") || status.equals("PF"); }
        long left() { return qty - done; }
    }

    /** One user's account: cash (HKD), holdings by stock code with their average cost, orders, pending cash withdrawals {ref, amount, requested}. */
    static final class Account {
        final String client;
        double cash = START_CASH;
        final Map<String, Long> holdings = new LinkedHashMap<>();
        final Map<String, Double> cost = new HashMap<>();
        final List<Order> orders = new ArrayList<>();
        final List<String[]> withdrawals = new ArrayList<>();
        double transferred; // sent to the bank today (UQ269): no longer withdrawable

        Account(String client) {
            this.client = client;
            holdings.put("00700", 1000L);
            holdings.put("00005", 2000L);
            cost.put("00700", 350.0); // the purchase below
            synchronized (Market.class) {
                cost.put("00005", Market.find("00005").last); // held since before the market's day: at its price now
            }
            // the 00700 holding's purchase three days ago, filled: the order history's record
            Order past = new Order("H1", client, "00700", "B", 350, 1000);
            past.created = past.updated = System.currentTimeMillis() - 3 * 86_400_000L;
            past.done = 1000;
            past.status = "FF";
            past.fills.add(new double[]{0, 350, 1000, past.created});
            orders.add(past);
            withdrawals.add(new String[]{"W1", Market.fmt(cash / 100), LocalServer.date("yyyyMMdd-HHmmss", System.currentTimeMillis())}); // 1% of its cash, awaiting approval
        }

        double reservedCash() {
            double r = 0;
            for (Order o : orders) if (o.open() && o.side.equals("B")) r += o.price * o.left();
            return r;
        }

        /** Cash it may still take out: its cash less open buys, today's transfers and the withdrawals awaiting approval, never below 0. */
        double withdrawable() {
            double w = cash - reservedCash() - transferred;
            for (String[] p : withdrawals) w -= num(p[1]);
            return Math.max(w, 0);
        }

        long sellable(String code) {
            long q = holdings.getOrDefault(code, 0L);
            for (Order o : orders) if (o.open() && o.side.equals("S") && o.code.equals(code)) q -= o.left();
            return q;
        }
    }

    /** A logged-in session: its user and the push queue its stream drains. */
    static final class Session {
        final String token, user;
        final BlockingQueue<byte[]> push = new LinkedBlockingQueue<>();
        volatile boolean dead;
        volatile byte[] notice; // why the server ended the session, sent instead of KO3
        byte[] valued; // the holdings and cash last pushed

        Session(String token, String user) { this.token = token; this.user = user; }
    }

    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();
    private static long nextRef = 1, nextFill = 1;

    private G2() { }

    static void register(HttpServer h) {
        h.createContext("/G2SFMobile/Login.aspx", G2::request);
        h.createContext("/G2SFMobile/ReqG2.aspx", G2::request);
        h.createContext("/G2SFMobile/Stream.aspx", G2::stream);
    }

    /** Ends every session (their streams close); accounts start again at the next start. */
    static synchronized void stop() {
        for (Session s : SESSIONS.values()) s.dead = true;
        SESSIONS.clear();
        ACCOUNTS.clear();
    }

    /** Expires the user's sessions as the server's idle timeout does: their next request gets "Invalid session", their streams KO3. */
    static synchronized void expire(String user) {
        for (Session s : SESSIONS.values()) if (s.user.equals(user)) { s.dead = true; SESSIONS.remove(s.token); }
    }

    private static void request(HttpExchange ex) throws IOException {
        Msg req = Msg.parse(ex.getRequestBody().readAllBytes());
        byte[] out = req == null ? new byte[0] : answer(req).bytes();
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(req == null ? 400 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Msg reply(Msg req, String target, boolean ok, String code, String text) {
        Msg r = new Msg();
        r.head.put(BEGIN, req.head.getOrDefault(BEGIN, "FIX.4.3"));
        r.head.put(TYPE, req.head.get(TYPE) + "R");
        r.head.put(SENDER, "G2");
        if (target != null) r.head.put(TARGET, target);
        r.head.put(EXCH, req.head.getOrDefault(EXCH, "SE"));
        Map<Integer, String> d = r.add(DEFAULT);
        d.put(STATUS_OK, ok ? "1" : "0");
        if (!ok) { d.put(ERR_CODE, code); d.put(ERR_MSG, text); }
        d.put(QUERY_TIME, LocalServer.date("yyyyMMdd-HHmmss", System.currentTimeMillis()));
        return r;
    }

    /** The reply to one request, computed from the sender's account. */
    static synchronized Msg answer(Msg req) {
        String type = req.head.get(TYPE);
        Map<Integer, String> f = req.fields();
        if (type.equals("A")) return login(req, f);
        Session s = SESSIONS.get(req.head.getOrDefault(SENDER, ""));
        if (s == null) return reply(req, null, false, "8", "Invalid session");
        Account a = ACCOUNTS.computeIfAbsent(s.user, Account::new);
        Msg r = reply(req, s.token, true, null, null);
        switch (type) {
            case "5":
                s.dead = true;
                SESSIONS.remove(s.token);
                return r;
            case "UQ280": { // cash transfer query: the account may transfer; its cash row carries its limits (from HKD 100, a day up to its free cash)
                Map<Integer, String> m = cash(r, a);
                m.put(MIN_TRAN, "100");
                m.put(MAX_DAILY, Market.fmt(a.cash - a.reservedCash()));
                m.put(USED_DAILY, Market.fmt(a.transferred));
                return r;
            }
            case "UQ269": { // cash transfer to the bank: within what the account may take out it goes; the reply carries its journal
                double amount = num(f.get(AMOUNT));
                if (!(amount > 0) || amount > a.withdrawable()) return reply(req, s.token, false, "105", "Amount exceeds the withdrawable cash");
                a.transferred += amount;
                r.fields().put(REF_NUM, "J" + nextRef++);
                return r;
            }
            case "UQ268": { // bank accounts: the account's settlement account, in its holder's name
                Map<Integer, String> b = r.add(BANK);
                b.put(CLIENT, a.client);
                b.put(PAYEE, "012-" + a.client);
                b.put(REMARK, "Local Bank");
                return r;
            }
            case "UQ09": case "SU99": case "UQ187": // UQ187 client OTP info: the change-password page reads only its outcome
                return r;
            case "US1": {
                String[] u = Market.user(s.user);
                if (!u[1].equals(f.get(PASSWORD))) return reply(req, s.token, false, "11", "Invalid password");
                String pw = f.get(NEW_LOGIN_PWD);
                if (pw == null || pw.isEmpty()) return reply(req, s.token, false, "102", "New password missing");
                u[1] = pw;
                if (u.length > 3) u[3] = "F"; // the password is set: later logins need no change
                return r;
            }
            case "UO16": {
                Map<Integer, String> c = r.add(CLIENT_INFO);
                c.put(CLIENT, a.client);
                c.put(CURRENCY, "HKD");
                c.put(MARKET_ID, "HK");
                c.put(EMAIL, a.client + "@mail.local"); // the account's contact address
                return r;
            }
            case "UQ01": case "UQ34":
                cash(r, a);
                if (type.equals("UQ34")) maxQty(r, a, f);
                return r;
            case "UQ02": case "UQ08":
                for (String code : a.holdings.keySet()) {
                    if (type.equals("UQ02") || same(code, f.get(STOCK))) holding(r, a, code);
                }
                return r;
            case "UQ182": { // authorised persons: the account's holder (its id and name: the client id)
                Map<Integer, String> p = r.add(AUTH_PERSON);
                p.put(CLIENT, a.client);
                p.put(REF_NUM, a.client);
                p.put(NAME, a.client);
                return r;
            }
            case "UQ253": { // auto portfolio: the account's holdings at the market's last price
                long start = System.currentTimeMillis(); // the portfolio's starting date: the account's first order
                for (Order o : a.orders) start = Math.min(start, o.created);
                for (Map.Entry<String, Long> h : a.holdings.entrySet()) {
                    Market.Sym sym = Market.find(h.getKey());
                    Map<Integer, String> m = r.add(AUTO_PORTFOLIO);
                    m.put(CLIENT, a.client);
                    m.put(STOCK, h.getKey());
                    m.put(QTY, String.valueOf(h.getValue()));
                    m.put(FROM_DATE, LocalServer.date("yyyyMMdd-HHmmss", start));
                    synchronized (Market.class) {
                        if (sym != null) m.put(PRICE, Market.fmt(sym.last));
                    }
                }
                return r;
            }
            case "UQ257": // rights open for subscription: one per holding whose stock has a rights issue, pro rata to the shares held
                for (Map.Entry<String, Long> h : a.holdings.entrySet()) {
                    double[] ri = Market.RIGHTS.get(h.getKey());
                    if (ri == null) continue;
                    Map<Integer, String> m = r.add(RIGHTS);
                    m.put(CLIENT, a.client);
                    m.put(ENT_ID, "R" + h.getKey());
                    m.put(STOCK, h.getKey());
                    m.put(PRICE, Market.fmt(ri[1]));
                    m.put(EXERCISABLE, String.valueOf((long) (h.getValue() * ri[0])));
                }
                return r;
            case "UQ259": // pending transactions: the account's cash withdrawals awaiting approval
                for (String[] w : a.withdrawals) withdrawal(r, a, w, "P");
                return r;
            case "UQ260": // cancel of a pending withdrawal (REF_NUM): it goes, the reply carries it cancelled
                for (String[] w : a.withdrawals) {
                    if (w[0].equals(f.get(REF_NUM))) { a.withdrawals.remove(w); withdrawal(r, a, w, "D"); return r; }
                }
                return reply(req, s.token, false, "101", "Transaction not pending");
            case "UQ06": case "UQ186":
                return instrument(req, r, f.get(STOCK));
            case "UO4": // today's book, or the history between BEGIN_DATE and END_DATE (yyyyMMdd-HHmmss) when given
                for (Order o : a.orders) {
                    String at = LocalServer.date("yyyyMMdd-HHmmss", o.created);
                    boolean inRange = (empty(f.get(FROM_DATE)) || at.compareTo(f.get(FROM_DATE)) >= 0) && (empty(f.get(TO_DATE)) || at.compareTo(f.get(TO_DATE)) <= 0);
                    if ((empty(f.get(STOCK)) || same(o.code, f.get(STOCK))) && inRange) order(r, o);
                }
                return r;
            case "UO5":
                for (Order o : a.orders) {
                    if (o.ref.equals(f.get(REF_SEQ))) fills(r, o);
                }
                return r;
            case "UO1": case "UO8":
                return place(req, r, s, a, f, type.equals("UO1"));
            case "UO53": { // multi-cancel: each ORDER map's REF_SEQ_NUM, cancelled as UO3 cancels one (open orders of the account)
                String err = tradePwd(s, f);
                if (err != null) return reply(req, s.token, false, "101", err);
                for (Object[] b : req.blocks) {
                    if ((Integer) b[0] != ORDER) continue;
                    for (Map<Integer, String> m : Msg.maps(b)) {
                        for (Order o : a.orders) {
                            if (!o.ref.equals(m.get(REF_SEQ)) || !o.open()) continue;
                            o.status = "CA";
                            o.updated = System.currentTimeMillis();
                            notify(a, o, false);
                            order(r, o);
                        }
                    }
                }
                return r;
            }
            case "UO2": case "UO3":
                return change(req, r, s, a, f, type.equals("UO3"));
            default:
                return reply(req, s.token, false, "104", "Not supported: " + type);
        }
    }

    private static Msg login(Msg req, Map<Integer, String> f) {
        String id = f.get(CLIENT);
        String[] u = Market.user(id);
        if (u == null) return reply(req, null, false, "10", "Invalid user");
        // SessionManager.sendLogin carries the typed password as TRADE_PWD (PASSWORD holds the soft token, if any)
        if (!u[1].equals(f.get(TRADE_PWD))) return reply(req, null, false, "11", "Invalid password");
        for (Session old : SESSIONS.values()) { // a second logon ends the first: its stream is told (SU100, error 17) and closed
            if (old.user.equals(id)) { old.notice = ended(push("SU100")).bytes(); old.dead = true; SESSIONS.remove(old.token); }
        }
        String token = Long.toHexString(InfoStream.RANDOM.nextLong()) + Long.toHexString(InfoStream.RANDOM.nextLong());
        SESSIONS.put(token, new Session(token, id));
        Account a = ACCOUNTS.computeIfAbsent(id, Account::new);
        Msg r = reply(req, token, true, null, null);
        Map<Integer, String> d = r.fields();
        d.put(CLIENT, a.client);
        d.put(INFO_TYPE, u[2]); // the account's quotation service: its quote package
        d.put(CHANNEL, f.get(CHANNEL)); // the session's trade channel: the one the login came on
        d.put(CHANGE_PWD, u.length > 3 ? u[3] : "F"); // "T": the password must be changed first (the app's ForceChgPW)
        Map<Integer, String> acc = r.add(ACCOUNT);
        acc.put(CLIENT, a.client);
        acc.put(CURRENCY, "HKD");
        acc.put(MARKET_ID, "HK");
        return r;
    }

    private static Msg instrument(Msg req, Msg r, String code) {
        Market.Sym sym = Market.find(code);
        if (sym == null || sym.index) return reply(req, r.head.get(TARGET), false, "102", "Unknown stock " + code);
        Map<Integer, String> m = r.add(INSTRUMENT);
        m.put(STOCK, sym.code);
        m.put(NAME, sym.en);
        m.put(MARKET, "HK");
        m.put(EXCHANGE_ID, "SEHK");
        m.put(CURRENCY, "HKD");
        m.put(SEC_TYPE, "EQ");
        m.put(TRADE_FLAG, "Y");
        m.put(SUSPEND, "N");
        synchronized (Market.class) {
            m.put(LAST, Market.fmt(sym.last));
        }
        return r;
    }

    /** New order (UO1) or its pre-check (UO8): known stock, positive price and quantity, cash or shares enough. */
    private static Msg place(Msg req, Msg r, Session s, Account a, Map<Integer, String> f, boolean commit) {
        String err = tradePwd(s, f);
        Market.Sym sym = Market.find(f.get(STOCK));
        String side = "S".equals(f.get(SIDE)) ? "S" : "B";
        double price = num(f.get(PRICE));
        long qty = (long) num(f.get(QTY));
        if (err == null && (sym == null || sym.index)) err = "Unknown stock " + f.get(STOCK);
        if (err == null && (price <= 0 || qty <= 0)) err = "Invalid price or quantity";
        if (err == null && side.equals("B") && price * qty > a.cash - a.reservedCash()) err = "Insufficient buying power";
        if (err == null && side.equals("S") && qty > a.sellable(sym.code)) err = "Insufficient shares";
        if (err != null) return reply(req, s.token, false, "101", err);
        if (!commit) return charges(r, side, price * qty);
        Order o = new Order(String.valueOf(nextRef++), a.client, sym.code, side, price, qty);
        o.type = f.get(ORDER_TYPE);
        o.origin = f.get(ORIGINATE);
        a.orders.add(o);
        notify(a, o, false);
        match(a, o);
        order(r, o); // as it stands after any fill (the pushes may reach the app before this reply)
        return r;
    }

    /** The pre-check's estimate: HK charges on the consideration (brokerage 0.25% min 50, stamp duty 0.1% rounded up, levy and
     * trading fee) and the consideration with them (a buy pays them, a sell receives less). */
    private static Msg charges(Msg r, String side, double amount) {
        double[] c = {Math.max(50, amount * 0.0025), Math.ceil(amount * 0.001), amount * 0.0000850};
        String[] names = {"Brokerage", "Stamp Duty", "Levy and Trading Fee"};
        double sum = 0;
        for (int i = 0; i < c.length; i++) {
            Map<Integer, String> m = r.add(COMMISSION);
            m.put(REMARK, names[i]);
            m.put(AMOUNT, Market.fmt(c[i]));
            sum += c[i];
        }
        r.fields().put(AMOUNT, Market.fmt(amount + (side.equals("B") ? sum : -sum)));
        r.fields().put(CURRENCY, "HKD");
        return r;
    }

    /** Amend (UO2: new price and quantity) or cancel (UO3) of an open order. */
    private static Msg change(Msg req, Msg r, Session s, Account a, Map<Integer, String> f, boolean cancel) {
        String err = tradePwd(s, f);
        Order o = null;
        for (Order x : a.orders) if (x.ref.equals(f.get(REF_SEQ))) o = x;
        if (err == null && (o == null || !o.open())) err = "Order not open";
        double price = cancel || err != null ? 0 : num(f.get(PRICE));
        long qty = cancel || err != null ? 0 : (long) num(f.get(QTY));
        if (err == null && !cancel && (price <= 0 || qty <= o.done)) err = "Invalid price or quantity";
        if (err == null && !cancel && o.side.equals("B") && price * (qty - o.done) - o.price * o.left() > a.cash - a.reservedCash())
            err = "Insufficient buying power";
        if (err == null && !cancel && o.side.equals("S") && qty - o.qty > a.sellable(o.code)) err = "Insufficient shares";
        if (err != null) return reply(req, s.token, false, "101", err);
        if (cancel) {
            o.status = "CA";
        } else {
            o.price = price;
            o.qty = qty;
        }
        o.updated = System.currentTimeMillis();
        notify(a, o, false);
        if (!cancel) match(a, o);
        order(r, o);
        return r;
    }

    /** Buying power (UQ34): free cash and, for a stock, the most a buy at the price (cash / price; with no price, at the ask) or a sell
     *  (shares not on sale) can take. */
    private static void maxQty(Msg r, Account a, Map<Integer, String> f) {
        Map<Integer, String> d = r.fields();
        double free = a.cash - a.reservedCash(), px = num(f.get(PRICE));
        d.put(AMOUNT, Market.fmt(free));
        Market.Sym sym = Market.find(f.get(STOCK));
        if (sym != null) d.put(QTY, String.valueOf("S".equals(f.get(SIDE)) ? a.sellable(sym.code) : (long) (free / (px > 0 ? px : sym.ask()))));
    }

    private static String tradePwd(Session s, Map<Integer, String> f) {
        String pin = f.get(TRADE_PWD);
        return pin == null || pin.isEmpty() || pin.equals(Market.user(s.user)[1]) ? null : "Invalid trading password";
    }

    /** Fills what the market's current bid/ask and its queue allow; called per order and on each tick. */
    static synchronized void match(Account a, Order o) {
        Market.Sym sym = Market.find(o.code);
        if (sym == null || !o.open()) return;
        double px;
        long avail;
        synchronized (Market.class) {
            boolean buy = o.side.equals("B");
            px = buy ? sym.ask() : sym.bid();
            if (buy ? o.price < px : o.price > px) return;
            avail = Long.parseLong(Market.field(sym, buy ? 253 : 252));
        }
        long q = Math.min(o.left(), avail);
        o.done += q;
        o.fills.add(new double[]{nextFill++, px, q, System.currentTimeMillis()});
        o.status = o.left() == 0 ? "FF" : "PF";
        o.updated = System.currentTimeMillis();
        long before = a.holdings.getOrDefault(o.code, 0L), held = before + (o.side.equals("B") ? q : -q);
        if (o.side.equals("B")) a.cost.put(o.code, (a.cost.getOrDefault(o.code, 0.0) * Math.max(before, 0) + px * q) / Math.max(held, 1)); // a sale keeps the average cost
        a.holdings.put(o.code, held);
        a.cash += (o.side.equals("B") ? -1 : 1) * px * q;
        notify(a, o, true);
    }

    static synchronized void tick() {
        for (Account a : ACCOUNTS.values()) {
            for (Order o : new ArrayList<>(a.orders)) match(a, o);
            Msg h = push("SU14"); // the holdings and cash valued at the moved prices
            for (String code : a.holdings.keySet()) holding(h, a, code);
            cash(h, a);
            byte[] b = h.bytes();
            for (Session s : SESSIONS.values()) {
                if (s.user.equals(a.client) && !java.util.Arrays.equals(b, s.valued)) s.push.add(s.valued = b);
            }
        }
    }

    /** Pushes the order's new state (SU02), or its execution (SU03) then holdings and cash (SU14), to the user's streams. */
    private static void notify(Account a, Order o, boolean fill) {
        Msg m = push(fill ? "SU03" : "SU02");
        order(m, o);
        if (fill) fills(m, o);
        Msg h = push("SU14");
        holding(h, a, o.code);
        cash(h, a);
        for (Session s : SESSIONS.values()) {
            if (!s.user.equals(a.client)) continue;
            s.push.add(m.bytes());
            if (fill) s.push.add(h.bytes());
        }
    }

    static Msg push(String type) {
        Msg m = new Msg();
        m.head.put(BEGIN, "FIX.4.3");
        m.head.put(TYPE, type);
        m.head.put(SENDER, "G2");
        m.head.put(EXCH, "SE");
        m.add(DEFAULT).put(STATUS_OK, "1");
        return m;
    }

    /** A push that ends the session: not OK, error 17 (the app's duplicate-logon event). */
    private static Msg ended(Msg m) {
        Map<Integer, String> d = m.fields();
        d.put(STATUS_OK, "0");
        d.put(ERR_CODE, "17");
        d.put(ERR_MSG, "Duplicate logon");
        return m;
    }

    private static void order(Msg r, Order o) {
        Map<Integer, String> m = r.add(ORDER);
        m.put(REF_SEQ, o.ref);
        m.put(CLIENT, o.client);
        m.put(STOCK, o.code);
        m.put(MARKET_ID, "HK");
        m.put(SIDE, o.side);
        m.put(PRICE, Market.fmt(o.price));
        m.put(QTY, String.valueOf(o.qty));
        m.put(ORDER_TYPE, o.type);
        m.put(STATUS, o.status);
        m.put(CREATED, LocalServer.date("yyyyMMdd-HHmmss", o.created));
        m.put(UPDATED, LocalServer.date("yyyyMMdd-HHmmss", o.updated));
        m.put(GTD, LocalServer.date("yyyyMMdd", o.created)); // a day order: good for the trading day it was placed
        if (o.done > 0) { // what it has executed: quantity, average price, the fills that matched it
            double value = 0;
            for (double[] x : o.fills) value += x[1] * x[2];
            m.put(EXEC_QTY, String.valueOf(o.done));
            m.put(AVG_PRICE, Market.fmt(value / o.done));
            m.put(MATCHES, String.valueOf(o.fills.size()));
        }
        m.put(OUTSTANDING, String.valueOf(o.open() ? o.left() : 0));
        if (o.origin != null) m.put(ORIGINATE, o.origin);
    }

    private static void fills(Msg r, Order o) {
        for (double[] x : o.fills) {
            Map<Integer, String> m = r.add(ORDER_DETAIL);
            m.put(REF_SEQ, o.ref);
            m.put(REF_NUM, String.valueOf((long) x[0]));
            m.put(PRICE, Market.fmt(x[1]));
            m.put(QTY, String.valueOf((long) x[2]));
            m.put(FILLED, LocalServer.date("yyyyMMdd-HHmmss", (long) x[3]));
        }
    }

    /** A holding: its quantity, what of it is not in an open sell, its average cost, and its value and profit at the market's last price. */
    private static void holding(Msg r, Account a, String code) {
        Map<Integer, String> m = r.add(HOLDING);
        long qty = a.holdings.getOrDefault(code, 0L);
        double avg = a.cost.getOrDefault(code, 0.0), last = last(code);
        m.put(CLIENT, a.client);
        m.put(STOCK, code);
        m.put(MARKET_ID, "HK");
        m.put(QTY, String.valueOf(qty));
        m.put(AVAIL_QTY, String.valueOf(a.sellable(code)));
        m.put(PRICE, Market.fmt(avg));
        m.put(LAST, Market.fmt(last));
        m.put(MARKET_VALUE, Market.fmt(Market.round(qty * last)));
        m.put(PROFIT_LOSS, Market.fmt(Market.round(qty * (last - avg))));
    }

    private static double last(String code) {
        Market.Sym sym = Market.find(code);
        synchronized (Market.class) {
            return sym == null ? 0 : sym.last;
        }
    }

    private static void withdrawal(Msg r, Account a, String[] w, String status) {
        Map<Integer, String> m = r.add(PENDING_TRANS);
        m.put(REF_NUM, w[0]);
        m.put(CLIENT, a.client);
        m.put(TRANS_TYPE, "OCW");
        m.put(STATUS, status);
        m.put(AMOUNT, w[1]);
        m.put(CREATED, w[2]);
    }

    private static Map<Integer, String> cash(Msg r, Account a) {
        Map<Integer, String> m = r.add(CASH);
        m.put(CLIENT, a.client);
        m.put(CURRENCY, "HKD");
        m.put(AMOUNT, Market.fmt(a.cash));
        double held = a.reservedCash(); // what its open buys hold
        m.put(CASH_ON_HOLD, Market.fmt(held));
        m.put(AVAIL_CASH, Market.fmt(a.cash - held));
        m.put(PURCHASING_POWER, Market.fmt(a.cash - held)); // a cash account: a buy beyond its free cash is refused
        m.put(WITHDRAWABLE, Market.fmt(a.withdrawable()));
        m.put(ACCRUED_INTEREST, Market.fmt(Math.round(a.cash * INTEREST / 365 * (Integer.parseInt(LocalServer.date("d", System.currentTimeMillis())) - 1) * 100) / 100.0)); // over the days of the month before today, in cents
        double value = 0, profit = 0; // the holdings' totals
        for (Map.Entry<String, Long> h : a.holdings.entrySet()) {
            value += h.getValue() * last(h.getKey());
            profit += h.getValue() * (last(h.getKey()) - a.cost.getOrDefault(h.getKey(), 0.0));
        }
        m.put(MARKET_VALUE, Market.fmt(Market.round(value)));
        m.put(PROFIT_LOSS, Market.fmt(Market.round(profit)));
        return m;
    }

    private static boolean same(String code, String key) {
        Market.Sym a = Market.find(code), b = Market.find(key);
        return a != null && a == b;
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static double num(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The push stream: order-book rebuild (SU01, SU93), then queued pushes, a heartbeat (SU99) after 5 s of quiet. */
    private static void stream(HttpExchange ex) throws IOException {
        Map<String, String> q = LocalServer.query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Session s = SESSIONS.get(q.getOrDefault("session", ""));
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, 0);
        if (s == null) {
            try (OutputStream os = ex.getResponseBody()) {
                frame(os, "KO3".getBytes(StandardCharsets.US_ASCII));
            }
            return;
        }
        synchronized (G2.class) {
            Account a = ACCOUNTS.computeIfAbsent(s.user, Account::new);
            s.push.clear(); // the rebuild carries every earlier change
            Msg rebuild = push("SU01");
            for (Order o : a.orders) { order(rebuild, o); fills(rebuild, o); }
            s.push.add(rebuild.bytes());
            s.push.add(push("SU93").bytes());
            Msg status = push("SU07"); // market status: the trading day (the trade pages' business date)
            status.fields().put(BUSINESS_DATE, LocalServer.date("yyyyMMdd", System.currentTimeMillis()));
            for (String[] t : new String[][]{{"04", "Limit"}, {"02", "Enhanced Limit"}}) { // the exchange's order types (limit kinds: they rest until the price reaches them), each may be good till a date
                Map<Integer, String> m = status.add(ORDER_TYPES);
                m.put(EXCHANGE_ID, "SEHK");
                m.put(ORDER_TYPE, t[0]);
                m.put(NAME, t[1]);
                m.put(CHECK_GTD, "T");
            }
            for (int d = 1; d <= 5; d++) status.add(GTDS).putAll(Map.of(EXCHANGE_ID, "SEHK", GTD, LocalServer.date("yyyyMMdd", System.currentTimeMillis() + d * 86_400_000L))); // the next five days
            s.push.add(status.bytes());
        }
        LocalServer.daemon(() -> pushLoop(ex, s), "standin-g2-stream").start();
    }

    private static void pushLoop(HttpExchange ex, Session s) {
        try (OutputStream os = ex.getResponseBody()) {
            while (!s.dead) {
                byte[] m = s.push.poll(5, TimeUnit.SECONDS);
                frame(os, seal(m != null ? m : push("SU99").bytes(), s.token));
            }
            for (byte[] m; (m = s.push.poll()) != null; ) frame(os, seal(m, s.token)); // what was queued before the end
            if (s.notice == null) {
                frame(os, "KO3".getBytes(StandardCharsets.US_ASCII));
            } else { // told why, then left open for the app to close: it drops the frames it has not read when a stream ends
                frame(os, seal(s.notice, s.token));
                Thread.sleep(3000);
            }
        } catch (IOException | InterruptedException e) {
            // the app closed the stream
        } finally {
            ex.close();
        }
    }

    private static void frame(OutputStream os, byte[] payload) throws IOException {
        os.write(ByteBuffer.allocate(4).putInt(payload.length).array());
        os.write(payload);
        os.flush();
    }

    /** 12 base64 characters of an 8-byte salt, then the base64 AES/CBC text under the key and IV PBKDF2 derives from the token. */
    static byte[] seal(byte[] plain, String token) {
        byte[] salt = new byte[8];
        InfoStream.RANDOM.nextBytes(salt);
        try {
            byte[] k = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(token.toCharArray(), salt, ROUNDS, 384)).getEncoded();
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, 0, 32, "AES"), new IvParameterSpec(k, 32, 16));
            Base64.Encoder b64 = Base64.getEncoder();
            return (b64.encodeToString(salt) + b64.encodeToString(c.doFinal(plain))).getBytes(StandardCharsets.US_ASCII);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
