// Stand-in for the app's servers, which can't be had here: the info TCP stream (login, SM status, snapshots, moving updates, C2/C3).
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

/**
 * Frames are a 2-byte little-endian length and a body ("Z99" + gzip when longer than 65535). A body
 * is "kind,type,mode,reqId,symbol" FS then, for kind 1, "fid=value" FS fields (mode 1 a full image, 2 a pushed update,
 * which a snapshot package's client drops); kind 0 is the login reply and kind 2 an error (E01 unknown symbol, E02 bad
 * request). The client sends CRLF lines.
 */
final class InfoStream {
    static final char FS = 28, RS = 30, US = 31;
    /** Trading sessions, HK time as hhmm. */
    static final int[][] SESSIONS = {{930, 1200}, {1300, 1600}};
    static final int MAX_CONNECTIONS = 16, MAX_LINE = 65536, MAX_SYMBOLS = 500;
    /** The FIDs that change on each tick (2700: its trade; 270: a quota's % remaining; 1813: the warrants' day; the month's high and low,
     *  the ratios, market cap and spreads at the price). */
    static final int[] MOVING = {304, 301, 302, 309, 310, 252, 253, 372, 373, 2700, 270, 317, 1813, 1855, 1856, 324, 340, 325, 375, 307, 308};
    /** A futures contract's FIDs (Market.future: it follows its index): its prev close and last; the futures gateway sends the rest. */
    static final int[] FUTURE = {303, 304};
    /** The real-time quote's templates (WidgetType SnapQuote, SnapQuoteOMD), which the quote page asks for; lists ask for others. */
    static final int QUOTE = 103, QUOTE_OMD = 104;
    /** User id -> {stock-list key (dbSid), session id} of its last accepted login. */
    static final Map<String, String[]> LOGINS = new ConcurrentHashMap<>();
    static final SecureRandom RANDOM = new SecureRandom();

    private final ServerSocket server;
    private final CopyOnWriteArrayList<Conn> conns = new CopyOnWriteArrayList<>();

    InfoStream(InetAddress host, int port) throws IOException {
        server = new ServerSocket(port, 16, host);
        LocalServer.daemon(this::accept, "standin-info").start();
    }

    static boolean validKey(String user, String key) {
        String[] l = LOGINS.get(user);
        return l != null && l[0].equals(key);
    }

    static boolean validSession(String user, String session) {
        String[] l = LOGINS.get(user);
        // the content URLs send the login's session id, the quote meter the login's key (StreamClient.password)
        return l != null && (l[1].equals(session) || l[0].equals(session));
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Conn c = new Conn(s);
                if (conns.size() >= MAX_CONNECTIONS) {
                    c.send("0,0,0,0," + FS + "CONNOVERFLOW");
                    s.close();
                    continue;
                }
                conns.add(c);
                LocalServer.daemon(c::run, "standin-info-conn").start();
            } catch (IOException e) {
                // closed, or one failed accept
            }
        }
    }

    void close() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
        for (Conn c : conns) c.close();
    }

    void pushUpdates() {
        for (Conn c : conns) c.pushUpdates();
    }

    /** Drops every client's connection, as a lost network would (a test's hook); the server keeps listening. */
    static void drop() {
        for (Conn c : LocalServer.info.conns) c.close();
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** The SM status record: server date (1201) and market state codes (1387) from the trading sessions. */
    static String statusRecord() {
        long now = System.currentTimeMillis();
        int hhmm = Integer.parseInt(LocalServer.date("HHmm", now));
        String state = "CLOSED";
        for (int[] p : SESSIONS) {
            if (hhmm >= p[0] && hhmm < p[1]) state = "OPEN";
        }
        return "1,14,0,0,SM" + FS + "1201=" + LocalServer.date("yyyy,MM,dd", now) + FS + "1387=1,0,{HK" + US + state + "}" + FS;
    }

    final class Conn {
        final Socket socket;
        String user;
        /** Subscribed symbol -> its FIDs. */
        final Map<String, Set<Integer>> subs = new LinkedHashMap<>();

        Conn(Socket socket) { this.socket = socket; }

        void run() {
            try (InputStream in = socket.getInputStream()) {
                ByteArrayOutputStream line = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) != -1) {
                    if (b != '\n') {
                        if (b != '\r') line.write(b);
                        if (line.size() > MAX_LINE) break;
                        continue;
                    }
                    String text = line.toString(StandardCharsets.UTF_8);
                    line.reset();
                    try {
                        if (!text.isEmpty() && !command(text)) break;
                    } catch (NumberFormatException e) {
                        send("2,0,0,0," + FS + "E02");
                    }
                }
            } catch (IOException e) {
                // connection dropped
            }
            close();
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }

        /** Handles one line; false ends the connection. */
        boolean command(String text) throws IOException {
            if (text.startsWith("userid=")) return login(text);
            if (text.startsWith("C3=")) return false;
            if (user == null) {
                send("2,0,0,0," + FS + "E02");
                return true;
            }
            int eq = text.indexOf('=');
            String verb = eq < 0 ? text : text.substring(0, eq);
            String[] args = eq < 0 ? new String[0] : text.substring(eq + 1).split(",");
            if (verb.equals("C2")) {
                synchronized (subs) {
                    for (String s : args) subs.remove(s);
                }
            } else if ((verb.equals("C1") || verb.equals("C4")) && args.length > 1) {
                changeFields(verb.equals("C1"), args);
            } else if (verb.startsWith("B10,") || verb.startsWith("B11,")) {
                register(verb.startsWith("B10,"), Integer.parseInt(verb.substring(4).trim()), args);
            } else {
                send("2,0,0,0," + FS + "E02");
            }
            return true;
        }

        boolean login(String text) throws IOException {
            Map<String, String> p = new HashMap<>();
            for (String kv : text.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) p.put(kv.substring(0, eq), kv.substring(eq + 1));
            }
            String[] u = Market.user(p.get("userid"));
            String[] last = u == null ? null : LOGINS.get(u[0]);
            boolean ok = u != null && (u[1].equals(p.get("password")) || u[1].equals(p.get("epass"))
                    || (last != null && last[1].equals(p.get("sessionid"))));
            if (!ok) {
                send("0,0,0,0," + FS + "FAIL|invalid user or password");
                return false;
            }
            user = u[0];
            String key = hex(8);
            String session = hex(16);
            LOGINS.put(user, new String[]{key, session});
            send("0,0,0,1," + FS + u[2] + US + key + US + "S" + RS + "0" + RS + session);
            send(statusRecord());
            return true;
        }

        /** B10/B11,reqId=SYM;SYM,template or ...,1385,template (a one-off snapshot): a snapshot for each symbol, kept unless one-off.
         *  Each symbol asked in real time (B10) with a quote template is a real-time quote the user's meter counts. */
        void register(boolean realTime, int reqId, String[] args) throws IOException {
            boolean once = args.length == 3 && args[1].equals("1385");
            int template = args.length < 2 ? -1 : Integer.parseInt(args[args.length - 1].trim());
            boolean known = false;
            for (int t : Market.TEMPLATES) known |= t == template;
            String[] syms = args.length > 0 ? args[0].split(";") : new String[0];
            for (int i = 0; i < syms.length && i < 100; i++) {
                Market.Sym s = Market.find(syms[i]), future = s == null ? Market.future(syms[i]) : null;
                if (s == null) s = future != null ? future : Chains.ipo(syms[i]);
                String list = s == null && known ? Chains.data(reqId, syms[i]) : null;
                if (list != null) {
                    send(list);
                    continue;
                }
                if (s == null || !known) {
                    send("2,0,0," + reqId + "," + syms[i] + FS + (known ? "E01" : "E02"));
                    continue;
                }
                Set<Integer> fids = new LinkedHashSet<>();
                for (int f : future != null ? FUTURE : Market.FIDS) fids.add(f);
                // a linked-warrants (VelnoTorSub 109/106) index snapshot carries its constituents' quotes: the page keeps copies and requests none
                if (s.index && Market.SYMS.containsKey(s.ric) && (template == 106 || template == 109)) for (Market.Sym m : Market.SYMS.values()) if (!m.index) send(data(0, m.ric, m, fids));
                send(data(reqId, syms[i], s, fids));
                if (realTime && (template == QUOTE || template == QUOTE_OMD)) Market.METER.merge(user, 1, Integer::sum);
                synchronized (subs) {
                    if (!once && (subs.size() < MAX_SYMBOLS || subs.containsKey(syms[i]))) subs.put(syms[i], fids);
                }
            }
        }

        /** C1=SYM,fid,... adds FIDs to a subscribed symbol (and sends their values); C4 drops them. */
        void changeFields(boolean add, String[] args) throws IOException {
            Market.Sym s = Market.find(args[0]);
            Set<Integer> changed = new LinkedHashSet<>();
            synchronized (subs) {
                Set<Integer> fids = subs.get(args[0]);
                if (fids == null || s == null) {
                    send("2,0,0,0," + args[0] + FS + "E01");
                    return;
                }
                for (int i = 1; i < args.length && i <= 500; i++) {
                    int fid = Integer.parseInt(args[i].trim());
                    if (add ? fids.add(fid) : fids.remove(fid)) changed.add(fid);
                }
            }
            if (add && !changed.isEmpty()) send(data(0, args[0], s, changed));
        }

        void pushUpdates() {
            try {
                Map<String, Set<Integer>> copy;
                synchronized (subs) {
                    copy = new LinkedHashMap<>(subs);
                }
                for (Map.Entry<String, Set<Integer>> e : copy.entrySet()) {
                    Set<Integer> moving = new LinkedHashSet<>();
                    for (int f : MOVING) {
                        if (e.getValue().contains(f)) moving.add(f);
                    }
                    Market.Sym s = Market.find(e.getKey());
                    if (s == null) s = Market.future(e.getKey());
                    if (s != null && !moving.isEmpty()) send(data(0, e.getKey(), s, moving, true));
                }
            } catch (IOException e) {
                close();
            }
        }

        String data(int reqId, String symbol, Market.Sym s, Set<Integer> fids) {
            return data(reqId, symbol, s, fids, false);
        }

        /** A snapshot's fields, or an update's (Market.update). */
        String data(int reqId, String symbol, Market.Sym s, Set<Integer> fids, boolean update) {
            StringBuilder sb = new StringBuilder(update ? "1,14,2," : "1,14,1,").append(reqId).append(',').append(symbol).append(FS);
            for (int f : fids) {
                String v = update ? Market.update(s, f) : Market.field(s, f);
                if (v != null) sb.append(f).append('=').append(v).append(FS);
            }
            return sb.toString();
        }

        void send(String body) throws IOException {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            if (b.length > 65535) {
                ByteArrayOutputStream z = new ByteArrayOutputStream();
                z.write(new byte[]{'Z', '9', '9'});
                try (GZIPOutputStream g = new GZIPOutputStream(z)) {
                    g.write(b);
                }
                b = z.toByteArray();
            }
            synchronized (this) {
                OutputStream out = socket.getOutputStream();
                out.write(new byte[]{(byte) b.length, (byte) (b.length >> 8)});
                out.write(b);
                out.flush();
            }
        }
    }
}
