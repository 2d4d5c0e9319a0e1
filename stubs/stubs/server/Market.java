// Stand-in for the app's servers, which can't be had here: the in-memory market the local server answers from.
package stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A few HK symbols whose prices move one spread step per tick, the trades those moves make, news and users. */
final class Market {
    /** One symbol: names, the spread table it follows, and its day so far. */
    static final class Sym {
        final String ric, code, en, tc, sc;
        final boolean index;
        final double prevClose;
        double open, high, low, last, volume, turnover;
        final ArrayList<double[]> trades = new ArrayList<>(); // {seq, epochSeconds, price, qty, 1 at the ask / -1 at the bid / 0 at the last}

        Sym(String ric, String code, String en, String tc, String sc, double prevClose) {
            this.ric = ric; this.code = code; this.en = en; this.tc = tc; this.sc = sc;
            this.index = ric.startsWith(".");
            this.prevClose = prevClose;
            this.open = this.high = this.low = this.last = prevClose;
        }

        double step() { return index ? 1.0 : Market.spreadStep(last); }
        double bid() { return round(last - step()); }
        double ask() { return round(last + step()); }
    }

    /** User id, password, info package id (checked by the app's plan table, not here)[, "T": must change the password at login[, "OTP": the gateways ask a one-time password]]. */
    static final String[][] USERS = {{"demo", "demo", "431"}, {"pro", "pro", "433"}, {"basic", "basic", "999"}, {"snap", "snap", "443"}, {"fresh", "fresh", "431", "T"}, {"otp", "otp", "431", "F", "OTP"}};
    /** HK spread table part A: from price, to price, step. */
    static final double[][] SPREADS = {{0.01, 0.25, 0.001}, {0.25, 0.5, 0.005}, {0.5, 10, 0.01}, {10, 20, 0.02},
            {20, 100, 0.05}, {100, 200, 0.1}, {200, 500, 0.2}, {500, 1000, 0.5}, {1000, 2000, 1}, {2000, 5000, 2}, {5000, 9995, 5}};
    static final String SPREAD_CODE = "1"; // InfoClient keys the spread table by String.valueOf(the int FID 153), so "01" matched no row
    /** Template ids the app asks for (WidgetType codes). */
    static final int[] TEMPLATES = {20, 65, 67, 68, 69, 83, 84, 85, 97, 98, 99, 102, 103, 104, 105, 106, 107, 108, 109};
    /** FIDs the server fills: names, trading currency, spread code, prev close, open, high, low, nominal, bid, ask, bid/ask qty, volume, turnover, a quota's % remaining,
     *  % fluctuation, linked warrants, board lot; month high and low, MA50, RSI(14), P/B, P/E, EPS, yield, market cap, bid and ask spread,
     *  lower and upper price. */
    static final int[] FIDS = {401, 402, 423, 151, 153, 303, 322, 301, 302, 304, 309, 310, 252, 253, 372, 373, 270,
            1361, 1362, 1371, 1372, 1373, 1374, 1375, 1376, 1377, 1378, 1379, 1380, 2700, 1385, 317, 1813, 271,
            1855, 1856, 321, 319, 340, 324, 335, 325, 375, 307, 308, 2564, 2565};
    /** The HK stocks' figures (HKD): earnings, book value and dividend per share, shares issued; their ratios and market cap are at the live price. */
    static final Map<String, double[]> FIGURES = Map.of("700.HK", new double[]{20.5, 105, 3.4, 9.3e9}, "5.HK", new double[]{6.3, 60, 4.7, 18.5e9},
            "388.HK", new double[]{9.4, 42, 8.5, 1.27e9}, "1299.HK", new double[]{3.2, 35, 1.4, 11.3e9}, "941.HK", new double[]{6.5, 60, 4.8, 21.4e9});
    /** Daily bars of a month (its weekdays), as the month high and low take them. */
    static final int MONTH = 21;
    /** Each symbol's daily bars {high, low, close}, oldest first: the chart history's (Content.chart, period D), which ends at the previous close. */
    static final Map<String, List<double[]>> DAILY = new ConcurrentHashMap<>();
    /** Brokers: id, English, Chinese name. */
    static final String[][] BROKERS = {{"1000", "Alpha Securities", "甲證券"}, {"2000", "Beta Capital", "乙資本"}, {"3000", "Gamma Brokerage", "丙經紀"}};

    /** Broker sites (BrokerList, trade config siteid): id, English, Traditional, Simplified name. */
    static final String[][] SITES = {{"AFEDEMO", "AFE Demo Securities", "AFE示範證券", "AFE示范证券"}, {"HSC", "HS Securities", "HS證券", "HS证券"}};
    /** News source -> its news group (NewsSource code). */
    static final Map<String, Integer> NEWS_GROUPS = Map.of("AFE", 2, "SEHK", 4);
    /** Rights issues open for subscription: stock code -> {new shares per share held, subscription price}. */
    static final Map<String, double[]> RIGHTS = Map.of("00005", new double[]{0.1, 50});
    /** Board lots (shares a lot, FID 271) of the HK stocks and warrants, by ric. */
    static final Map<String, Integer> LOTS = Map.of("700.HK", 100, "5.HK", 400, "388.HK", 100, "1299.HK", 200, "941.HK", 500,
            "18201.HK", 1000, "18202.HK", 1000, "18203.HK", 1000, "18204.HK", 1000, "18205.HK", 1000);
    static final Map<String, Sym> SYMS = new LinkedHashMap<>();
    /** Other markets' quotes that Equity Info's US and A+H sections show (a US index and two funds, Shanghai and Shenzhen indices):
     *  found, streamed and moving as SYMS, in none of the HK lists, products or constituents. */
    static final Map<String, Sym> OTHERS = new LinkedHashMap<>();
    /** Warrants on HK stocks (in OTHERS and the stock list): warrant ric -> {underlying ric, C call or P put}; the underlying's quote lists them (links). */
    static final Map<String, String[]> WARRANTS = new LinkedHashMap<>();
    /** Stock Connect daily quotas (RMB million) of the A+H section's balance boxes (EquityAhFragment): northbound to Shanghai and
     *  Shenzhen, southbound from each. In OTHERS, they don't tick; their fields are quota()'s. */
    static final Map<String, Double> QUOTAS = Map.of("NBDQBAL", 52000.0, "NBSZDQBAL", 52000.0, ".SQUOTA.HS", 42000.0, ".SQUOTA.HZ", 42000.0);
    /** News: pnac, symbol ric, source, headline, body. */
    static final String[][] NEWS = {
            {"N0001", "700.HK", "AFE", "Tencent sets date for results", "Tencent Holdings said its board will meet to approve the interim results."},
            {"N0002", "5.HK", "SEHK", "HSBC announces share buy-back", "HSBC Holdings announced a share buy-back of up to USD 3 billion."},
            {"N0003", "388.HK", "SEHK", "HKEX turnover rises", "Hong Kong Exchanges reported higher average daily turnover for the month."},
            {"N0004", ".HSI", "AFE", "Hang Seng Index opens higher", "The Hang Seng Index opened higher led by financials and technology."}};
    /** Per-user count of the real-time quotes its info sessions asked for since the server started (InfoStream.register). */
    static final Map<String, Integer> METER = new ConcurrentHashMap<>();
    static final long START = System.currentTimeMillis();
    static long tickNo;

    static {
        add(new Sym("700.HK", "00700", "TENCENT", "騰訊控股", "腾讯控股", 380.0));
        add(new Sym("5.HK", "00005", "HSBC HOLDINGS", "滙豐控股", "汇丰控股", 64.5));
        add(new Sym("388.HK", "00388", "HKEX", "香港交易所", "香港交易所", 290.0));
        add(new Sym("1299.HK", "01299", "AIA", "友邦保險", "友邦保险", 68.2));
        add(new Sym("941.HK", "00941", "CHINA MOBILE", "中國移動", "中国移动", 72.35));
        add(new Sym(".HSI", "HSI", "Hang Seng Index", "恒生指數", "恒生指数", 17800.0));
        add(new Sym(".HSCE", "HSCEI", "HS China Enterprises Index", "國企指數", "国企指数", 6200.0));
        add(new Sym(".HSCC", "HSCCI", "HS China-Affiliated Corporations Index", "紅籌指數", "红筹指数", 3800.0));
        for (Sym s : new Sym[]{new Sym(".IXIC", "IXIC", "NASDAQ Composite", "納斯達克綜合指數", "纳斯达克综合指数", 16000.0),
                new Sym("DIA.N", "DIA", "SPDR DOW JONES ETF", "道指ETF", "道指ETF", 390.0), new Sym("SPY.N", "SPY", "SPDR S&P 500 ETF", "標普500ETF", "标普500ETF", 520.0),
                new Sym(".SSEA", "SSEA", "SSE A Share Index", "上證A股指數", "上证A股指数", 3200.0), new Sym(".SSEC", "SSEC", "SSE Composite Index", "上證綜合指數", "上证综合指数", 3050.0),
                new Sym(".CSI300", "CSI300", "CSI 300 Index", "滬深300指數", "沪深300指数", 3600.0), new Sym(".SZSC1", "SZSC1", "SZSE Component Index", "深證成份指數", "深证成份指数", 9500.0),
                new Sym(".SZS100", "SZS100", "SZSE 100 Index", "深證100指數", "深证100指数", 4300.0), new Sym(".CHINEXTP", "CHINEXTP", "ChiNext Price Index", "創業板指數", "创业板指数", 1900.0)}) {
            OTHERS.put(s.ric, s);
        }
        for (String q : QUOTAS.keySet()) OTHERS.put(q, new Sym(q, q, q, q, q, QUOTAS.get(q)));
        // warrants: code, underlying, call or put, names, previous close
        for (String[] w : new String[][]{{"18201", "700.HK", "C", "TENCENT CALL A", "騰訊認購甲", "腾讯认购甲", "0.48"}, {"18202", "700.HK", "C", "TENCENT CALL B", "騰訊認購乙", "腾讯认购乙", "0.225"},
                {"18203", "700.HK", "P", "TENCENT PUT A", "騰訊認沽甲", "腾讯认沽甲", "0.31"}, {"18204", "5.HK", "C", "HSBC CALL A", "滙豐認購甲", "汇丰认购甲", "0.395"},
                {"18205", "5.HK", "P", "HSBC PUT A", "滙豐認沽甲", "汇丰认沽甲", "0.16"}}) {
            OTHERS.put(w[0] + ".HK", new Sym(w[0] + ".HK", w[0], w[3], w[4], w[5], Double.parseDouble(w[6])));
            WARRANTS.put(w[0] + ".HK", new String[]{w[1], w[2]});
        }
    }

    /** Every symbol quoted: the HK ones, then the others. */
    static List<Sym> all() {
        List<Sym> all = new ArrayList<>(SYMS.values());
        all.addAll(OTHERS.values());
        return all;
    }

    /** The HK stock list: the HK stocks and indices, then the warrants. */
    static List<Sym> stockList() {
        List<Sym> list = new ArrayList<>(SYMS.values());
        for (String w : WARRANTS.keySet()) list.add(OTHERS.get(w));
        return list;
    }

    private static void add(Sym s) { SYMS.put(s.ric, s); }

    /** Finds a symbol by ric, or by code with or without leading zeros and the ".HK" suffix. */
    static Sym find(String key) {
        if (key == null) return null;
        Sym s = SYMS.containsKey(key) ? SYMS.get(key) : OTHERS.get(key);
        if (s != null) return s;
        // a leading "/" is the app's market-prefixed form of a code (AppHelper.normalizeCode modes 3 and 5)
        String k = key.toUpperCase().replaceFirst("^/", "").replaceFirst("\\.HK$", "").replaceFirst("^0+(?=.)", "");
        for (Sym x : all()) {
            if (x.code.replaceFirst("^0+(?=.)", "").equals(k) || x.ric.equals(k + ".HK") || x.ric.equals(k)) return x;
        }
        return null;
    }

    /** A futures contract as the gateways name it (an index's code, a month letter, a year digit) follows its index: that index, else null. */
    static Sym future(String key) {
        for (Sym s : SYMS.values()) if (s.index && key.matches(s.code + "[" + Gateway.MONTHS + "]\\d")) return s;
        return null;
    }

    static double spreadStep(double price) {
        for (double[] r : SPREADS) {
            if (price < r[1]) return r[2];
        }
        return SPREADS[SPREADS.length - 1][2];
    }

    static double round(double v) { return new BigDecimal(v).setScale(3, RoundingMode.HALF_UP).doubleValue(); }

    static String fmt(double v) {
        return new BigDecimal(v).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** Moves every symbol one step up or down (kept within 10% of its previous close), or one in four not at all, and records the trade:
     *  a move up trades at the ask, a move down at the bid (bid() and ask() before the move), no move at the last. */
    static synchronized void tick() {
        tickNo++;
        long now = System.currentTimeMillis() / 1000;
        for (Sym s : all()) {
            if (QUOTAS.containsKey(s.ric)) continue;
            int h = (s.ric.hashCode() ^ (int) tickNo) * 0x9E3779B9;
            int dir = ((h >>> 9) & 3) == 0 ? 0 : h >>> 31 == 0 ? 1 : -1;
            double next = round(s.last + dir * s.step());
            if (Math.abs(next - s.prevClose) > s.prevClose * 0.1) next = round(s.last - dir * s.step());
            double qty = s.index ? 0 : 100 * (1 + ((h >>> 5) & 7));
            s.trades.add(new double[]{s.trades.size() + 1, now, next, qty, Math.signum(next - s.last)});
            s.last = next;
            s.high = Math.max(s.high, next);
            s.low = Math.min(s.low, next);
            s.volume += qty;
            s.turnover += qty * next;
            if (s.trades.size() > 2000) s.trades.remove(0);
        }
    }

    /** The symbol's value for one FID as the info stream sends it, or null when the server has none. */
    static synchronized String field(Sym s, int fid) {
        if (QUOTAS.containsKey(s.ric)) return quota(s, fid);
        switch (fid) {
            // names: text FIDs go as "<length> GS {text}" (MessageFields.getSuffix reads the part after GS)
            case 401: return text(s.en);
            case 402: return text(s.tc);
            case 423: return text(s.sc);
            case 151: return s.index ? null : s.ric.endsWith(".N") ? "USD" : "HKD"; // plain text (InfoClient reads it whole); an index trades in none
            case 153: return s.index ? null : SPREAD_CODE;
            case 303: return fmt(s.prevClose);
            case 322: return fmt(s.open);
            case 301: return fmt(s.high);
            case 302: return fmt(s.low);
            case 304: return fmt(s.last);
            case 309: return s.index ? null : fmt(s.bid());
            case 310: return s.index ? null : fmt(s.ask());
            case 252: return s.index ? null : String.valueOf(1000 * (1 + (int) (tickNo % 5)));
            case 253: return s.index ? null : String.valueOf(1000 * (1 + (int) ((tickNo + 2) % 5)));
            case 372: return fmt(s.volume);
            case 373: return fmt(s.turnover);
            case 1361:
            case 1362: return s.index ? null : brokerQueue(fid == 1361);
            case 2700: return s.index ? null : ticker(s, 10);
            case 1385: return s.index && SYMS.containsKey(s.ric) ? constituents() : null;
            case 317: return fmt((s.high - s.low) / s.prevClose * 100); // % fluctuation: the day's range over the previous close
            case 1813: return links(s);
            case 271: return LOTS.containsKey(s.ric) ? String.valueOf(LOTS.get(s.ric)) : null;
            case 1855:
            case 1856: return daily(s, 1).isEmpty() ? null : fmt(fid == 1855 ? Math.max(s.high, extreme(s, 0, MONTH)) : Math.min(s.low, extreme(s, 1, MONTH))); // and today's
            case 321: return daily(s, 1).isEmpty() ? null : fmt(average(s, 50));
            case 319: return daily(s, 1).isEmpty() ? null : fmt(rsi(s, 14));
            case 307:
            case 308: return s.index ? null : fmt(s.step()); // the stand-in's bid and ask are a step from the last
            case 2564:
            case 2565: return s.index ? null : fmt(limit(s, fid == 2565));
            case 335: return FIGURES.containsKey(s.ric) ? fmt(FIGURES.get(s.ric)[0]) : null;
            case 324: return FIGURES.containsKey(s.ric) ? fmt(s.last / FIGURES.get(s.ric)[0]) : null;
            case 340: return FIGURES.containsKey(s.ric) ? fmt(s.last / FIGURES.get(s.ric)[1]) : null;
            case 325: return FIGURES.containsKey(s.ric) ? fmt(FIGURES.get(s.ric)[2] / s.last * 100) : null; // in %
            case 375: return FIGURES.containsKey(s.ric) ? fmt(s.last * FIGURES.get(s.ric)[3]) : null; // HKD
            default:
                // order queue: 1371-1375 bid and 1376-1380 ask levels, "quantity US orders" each
                if (s.index || fid < 1371 || fid > 1380) return null;
                int level = (fid - 1371) % 5 + 1;
                return (1000 * (level + (int) (tickNo % 3))) + String.valueOf(InfoStream.US) + (level + 1);
        }
    }

    /** The symbol's last days of its daily bars, oldest first (none for a symbol with no chart history, such as a grey-market quote). */
    static List<double[]> daily(Sym s, int days) {
        List<double[]> bars = DAILY.computeIfAbsent(s.ric, k -> {
            List<double[]> list = new ArrayList<>();
            for (String row : Content.chart(Map.of("item", k, "period", "D", "days", "60")).split("\n")) {
                String[] c = row.split(",");
                if (c.length > 4) list.add(new double[]{Double.parseDouble(c[2]), Double.parseDouble(c[3]), Double.parseDouble(c[4])});
            }
            return list;
        });
        return bars.subList(Math.max(0, bars.size() - days), bars.size());
    }

    /** The highest high (i 0) or lowest low (i 1) of the last days' bars. */
    static double extreme(Sym s, int i, int days) {
        double v = i == 0 ? -Double.MAX_VALUE : Double.MAX_VALUE;
        for (double[] b : daily(s, days)) v = i == 0 ? Math.max(v, b[0]) : Math.min(v, b[1]);
        return v;
    }

    /** The average of the last days' closes (MA50). */
    static double average(Sym s, int days) {
        List<double[]> bars = daily(s, days);
        double sum = 0;
        for (double[] b : bars) sum += b[2];
        return sum / bars.size();
    }

    /** RSI over the last days' close-to-close changes: 100 - 100 / (1 + average gain / average loss). */
    static double rsi(Sym s, int days) {
        List<double[]> bars = daily(s, days + 1);
        double gain = 0, loss = 0;
        for (int i = 1; i < bars.size(); i++) {
            double d = bars.get(i)[2] - bars.get(i - 1)[2];
            if (d > 0) gain += d; else loss -= d;
        }
        return loss == 0 ? 100 : 100 - 100 / (1 + gain / loss);
    }

    /** The upper or lower price of tick's 10 % rule: the furthest price on the step grid within 10 % of the previous close. */
    static double limit(Sym s, boolean upper) {
        double bound = s.prevClose * (upper ? 1.1 : 0.9), step = spreadStep(bound);
        return round((upper ? Math.floor(bound / step + 1e-9) : Math.ceil(bound / step - 1e-9)) * step);
    }

    /** The value for one FID as a pushed update carries it: the ticker only the trade of the last tick (each tick makes one trade
     *  a symbol, and a push follows it), as the whole last ten would restart the app's trade log (Quote2.setTradeLogs); else field's. */
    static synchronized String update(Sym s, int fid) {
        return fid == 2700 && !s.index ? ticker(s, 1) : field(s, fid);
    }

    /** A quota's balance (372, the quote's volume in UCBalanceBoxView), used amount (373, its turnover) and whole % remaining (270): the day's
     *  use is the HK stocks' turnover so far, in millions. The box names the quota itself (FormatIndexRic), so no names are sent. */
    static String quota(Sym s, int fid) {
        double used = 0;
        for (Sym x : SYMS.values()) used += x.turnover / 1e6;
        used = Math.min(used, s.prevClose);
        switch (fid) {
            case 270: return String.valueOf(Math.round(100 * (s.prevClose - used) / s.prevClose));
            case 372: return fmt(s.prevClose - used);
            case 373: return fmt(used);
            default: return null;
        }
    }

    /** Ticker: the last count trades, "seq US HH:mm:ss US type US quantity US price" each, RS between (InfoClient.applyTicker); type is flag(). */
    static String ticker(Sym s, int count) {
        StringBuilder sb = new StringBuilder();
        for (double[] t : s.trades.subList(Math.max(0, s.trades.size() - count), s.trades.size())) {
            sb.append(sb.length() > 0 ? String.valueOf(InfoStream.RS) : "").append((long) t[0]).append(InfoStream.US).append(LocalServer.date("HH:mm:ss", (long) t[1] * 1000))
                    .append(InfoStream.US).append(flag(t)).append(InfoStream.US).append((long) t[3]).append(InfoStream.US).append(fmt(t[2]));
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    /** A trade's flag as the app reads it in HK (Quote3.isBuyFlag, isSellFlag): A at the ask, B at the bid, none at the last. */
    static String flag(double[] t) {
        return t[4] > 0 ? "A" : t[4] < 0 ? "B" : "";
    }

    /** An underlying's warrants "count,start{ric,flags US ...}" (InfoClient.applyWarrantLinks), or null when it has none: c call or p put, then
     *  g up or l down on the day, upper case for the one most traded. */
    static String links(Sym s) {
        List<Sym> ws = new ArrayList<>();
        for (Map.Entry<String, String[]> w : WARRANTS.entrySet()) if (w.getValue()[0].equals(s.ric)) ws.add(OTHERS.get(w.getKey()));
        if (ws.isEmpty()) return null;
        Sym top = ws.get(0);
        for (Sym w : ws) if (w.turnover > top.turnover) top = w;
        StringBuilder sb = new StringBuilder();
        for (Sym w : ws) {
            String trend = w.last > w.prevClose ? "g" : w.last < w.prevClose ? "l" : "";
            sb.append(sb.length() > 0 ? String.valueOf(InfoStream.US) : "").append(w.ric).append(',').append(WARRANTS.get(w.ric)[1].toLowerCase()).append(w == top ? trend.toUpperCase() : trend);
        }
        return ws.size() + ",0{" + sb + "}";
    }

    /** An index's constituent list "count,start,{ric US ric ...}" (InfoClient.applyIndexList): every stock the server quotes. */
    static String constituents() {
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (Sym x : SYMS.values()) {
            if (x.index) continue;
            sb.append(n++ > 0 ? String.valueOf(InfoStream.US) : "").append(x.ric);
        }
        return n + ",0,{" + sb + "}";
    }

    static String text(String t) {
        return t.length() + "\u001d{" + t + "}";
    }

    /** Broker queue: the broker ids of one side, best level first, rotated each tick. */
    static String brokerQueue(boolean bid) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < BROKERS.length; i++) {
            String id = BROKERS[(int) ((i + tickNo + (bid ? 0 : 1)) % BROKERS.length)][0];
            sb.append(sb.length() > 0 ? String.valueOf(InfoStream.US) : "").append(id);
        }
        return sb.toString();
    }

    static String[] site(String id) {
        for (String[] b : SITES) {
            if (b[0].equalsIgnoreCase(id)) return b;
        }
        return null;
    }

    static String[] user(String id) {
        for (String[] u : USERS) {
            if (u[0].equals(id)) return u;
        }
        return null;
    }

    /** Symbols of the HK stock list whose ric, code or names contain the key, in table order. */
    static List<Sym> lookup(String key) {
        ArrayList<Sym> out = new ArrayList<>();
        String k = key == null ? "" : key.toUpperCase();
        for (Sym s : stockList()) {
            if (s.ric.contains(k) || s.code.contains(k) || s.en.toUpperCase().contains(k) || s.tc.contains(key) || s.sc.contains(key)) out.add(s);
        }
        return out;
    }
}
