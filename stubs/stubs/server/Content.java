// Stand-in for the app's servers, which can't be had here: content replies (stock lists, lookup, news, chart and trade-log CSV, disclaimer, quote meter).
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Content {
    private Content() { }

    static final String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";

    static String reply(String path, Map<String, String> q) {
        switch (path) {
            case "/dbasp/stock_list.asp":
            case "/mobile/stock_list.asp": return stockList(q);
            case "/dbasp/get_cas_stocklist.asp": return casList(q);
            case "/iphone/stocklookup.asp": return lookup(q);
            case "/mobile/securenewsheadline.aspx": return headlines(q);
            case "/mobile/newsstory.aspx": return story(q.get("pnac"));
            case "/mobile/chart.asp":
            case "/mobile/ssts1proxy.aspx": return chart(q);
            case "/mobile/ssalltlproxy.aspx":
            case "/mobile/tlog.asp": return tradeLog(q);
            case "/iphone/disclaimer.asp": return disclaimer(q.get("package"));
            case "/ssproxy/ssgalratixproxy3.asp": return meter(q);
            case "/mobile/newsconfig.xml": return newsConfig();
            case "/fundamental/fundamentalhandler": return fundamental(q);
            case "/mobile/advertisement.xml": return advertisements();
            case "/mapping/config/snapshotdialogmsg.txt": return announcement();
            default: return null;
        }
    }

    /** The home banner (the trade config's AdvertisementURL): an advert per stock of the market, its image and page under mobile/ads/. */
    static String advertisements() {
        StringBuilder sb = new StringBuilder(XML + "<Advertisements>\n");
        for (Market.Sym s : Market.SYMS.values()) {
            if (s.index) continue;
            String ad = LocalServer.BASE + "/mobile/ads/" + s.code;
            sb.append("  <Advertisement id=\"").append(s.code).append("\"><Image>").append(ad).append(".png</Image><Url ext=\"false\">")
                    .append(ad).append(".html</Url></Advertisement>\n");
        }
        return sb.append("</Advertisements>\n").toString();
    }

    static boolean session(Map<String, String> q) {
        String uid = q.get("dbuid");
        return uid != null && InfoStream.validKey(uid, q.get("dbsid"));
    }

    /** Stock list: "OK,yyyyMMdd-Hms,count,listId,group" then code,exchange,type,English,Traditional,Simplified. */
    static String stockList(Map<String, String> q) {
        if (!session(q)) return "FAIL,,0,0,";
        List<Market.Sym> list = Market.stockList();
        StringBuilder sb = new StringBuilder("OK,").append(LocalServer.date("yyyyMMdd-Hms", System.currentTimeMillis() + 86400000L))
                .append(',').append(list.size()).append(",1,").append(q.getOrDefault("grp", "")).append('\n');
        for (Market.Sym s : list) {
            sb.append(s.index ? s.ric : s.code).append(",HK,").append(s.index ? 2 : 1).append(',').append(s.en).append(',').append(s.tc).append(',').append(s.sc).append('\n');
        }
        return sb.toString();
    }

    /** CAS list: "n^symbol" for each stock (indices are not in auctions). */
    static String casList(Map<String, String> q) {
        if (!session(q)) return "-1";
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (Market.Sym s : Market.SYMS.values()) {
            if (!s.index) sb.append(++n).append('^').append(s.code).append('\n');
        }
        return sb.toString();
    }

    /** StockSearchParser: stocklookup total, then one page of stock elements from fromPos. */
    static String lookup(Map<String, String> q) {
        List<Market.Sym> all = Market.lookup(q.getOrDefault("key", ""));
        int from = Math.max(0, parse(q.get("frompos"), 0));
        int size = Math.min(200, Math.max(1, parse(q.get("pagesize"), 50)));
        StringBuilder sb = new StringBuilder(XML).append("<stocklookup total=\"").append(all.size()).append("\">\n");
        for (int i = from; i < all.size() && i < from + size; i++) {
            Market.Sym s = all.get(i);
            sb.append("  <stock pos=\"").append(i).append("\"><code>").append(s.code).append("</code><item>").append(s.ric)
                    .append("</item><name>").append(LocalServer.xml(s.en)).append("</name><lclname>").append(s.tc).append("</lclname></stock>\n");
        }
        return sb.append("</stocklookup>\n").toString();
    }

    static long newsTime(int i) { return Market.START - (i + 1) * 900_000L; }

    /** HeadlineParser: headlines, newest first, for the symbol in name (all when absent) and the news group categoryid (1 all, 5 all as a snapshot), older than from, at most max. */
    static String headlines(Map<String, String> q) {
        String name = q.get("name");
        int max = Math.min(100, Math.max(1, parse(q.get("max"), 20)));
        long before = Long.MAX_VALUE;
        if (q.get("from") != null) {
            try {
                java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
                f.setTimeZone(LocalServer.GMT); // UrlBuilder formats it at offset 0
                before = f.parse(q.get("from")).getTime();
            } catch (java.text.ParseException e) {
                return null;
            }
        }
        Market.Sym sym = name == null ? null : Market.find(name);
        StringBuilder sb = new StringBuilder(XML).append("<headlines companyid=\"").append(sym == null ? "" : sym.ric)
                .append("\" categoryid=\"").append(q.getOrDefault("categoryid", "")).append("\">\n");
        int n = 0;
        int group = parse(q.get("categoryid"), 1);
        for (int i = 0; i < Market.NEWS.length && n < max; i++) {
            String[] item = Market.NEWS[i];
            long t = newsTime(i);
            if (t >= before || (name != null && (sym == null || !sym.ric.equals(item[1])))) continue;
            if (group != 1 && group != 5 && group != Market.NEWS_GROUPS.get(item[2])) continue;
            String d = LocalServer.date("MM/dd/yyyy HH:mm:ss", t, LocalServer.GMT); // HeadlineParser reads GMT (timeZoneOffset 0)
            sb.append("  <headline pnac=\"").append(item[0]).append("\" lang=\"en\" subtype=\"\" storydatetime=\"").append(d)
                    .append("\" takedatetime=\"").append(d).append("\"><bcasttext srccode=\"").append(item[2]).append('^').append(item[2])
                    .append("\">").append(LocalServer.xml(item[3])).append("</bcasttext></headline>\n");
            n++;
        }
        return sb.append("</headlines>\n").toString();
    }

    /** StoryParser: story with status OK and its fulltext, or status NOTFOUND. */
    static String story(String pnac) {
        for (int i = 0; i < Market.NEWS.length; i++) {
            String[] item = Market.NEWS[i];
            if (item[0].equals(pnac)) {
                return XML + "<story pnac=\"" + pnac + "\" storydatetime=\"" + LocalServer.date("MM/dd/yyyy HH:mm:ss", newsTime(i), LocalServer.GMT)
                        + "\" status=\"OK\"><fulltext>" + LocalServer.xml(item[3] + "\n" + item[4]) + "</fulltext></story>\n";
            }
        }
        return XML + "<story pnac=\"" + LocalServer.xml(pnac == null ? "" : pnac) + "\" status=\"NOTFOUND\"></story>\n";
    }

    static Market.Sym symbolOf(Map<String, String> q) {
        for (String k : new String[]{"item", "ric", "code", "symbol"}) {
            if (q.get(k) != null) return Market.find(q.get(k));
        }
        return null;
    }

    /** Chart history CSV "MM/dd/yyyy,open,high,low,close,volume", one row per weekday (period D), week (W) or month (M) back from today's previous close. */
    static String chart(Map<String, String> q) {
        Market.Sym s = symbolOf(q);
        if (s == null) return "";
        int days = Math.min(500, Math.max(1, parse(q.getOrDefault("days", q.get("dayrange")), 60)));
        ArrayList<String> rows = new ArrayList<>();
        double close = s.prevClose;
        String period = q.getOrDefault("period", "D").toUpperCase(Locale.US);
        java.util.Calendar c = java.util.Calendar.getInstance(LocalServer.HK);
        c.setTimeInMillis(Market.START - 86400000L);
        for (int i = 0; rows.size() < days && i < days * 2; i++, c.add(period.equals("M") ? java.util.Calendar.MONTH : java.util.Calendar.DATE, period.equals("W") ? -7 : -1)) {
            long t = c.getTimeInMillis();
            String dow = LocalServer.date("u", t);
            if (period.equals("D") && (dow.equals("6") || dow.equals("7"))) continue;
            double step = (s.index ? 20 : Market.spreadStep(close) * 10) * (((s.ric.hashCode() + i) & 1) == 0 ? 1 : -1);
            double open = Market.round(close - step);
            double high = Math.max(open, close) + Math.abs(step) / 2;
            double low = Math.min(open, close) - Math.abs(step) / 2;
            rows.add(0, LocalServer.date("MM/dd/yyyy", t) + "," + Market.fmt(open) + "," + Market.fmt(high) + "," + Market.fmt(low)
                    + "," + Market.fmt(close) + "," + (s.index ? 0 : 1000000 + 10000 * (i % 17)));
            close = open;
        }
        return String.join("\n", rows) + "\n";
    }

    /**
     * Company summary (type 0) in ContentParser's grammar: a root tag named by the statement type with the
     * code as ID, Grp* groups of rows of cells. Prices come from the symbol's quote and its chart history
     * (52-week range, changes over 1 month / 3 months / 1 year); what the stand-in has no data for is "--".
     */
    static String fundamental(Map<String, String> q) {
        Market.Sym s = symbolOf(q);
        if (s == null || !"0".equals(q.get("type"))) return XML + "<CompanySummary ID=\"" + (s == null ? "" : s.ric) + "\"></CompanySummary>\n";
        ArrayList<double[]> weeks = new ArrayList<>();
        for (String row : chart(Map.of("item", s.ric, "period", "W", "days", "52")).split("\n")) {
            String[] c = row.split(",");
            weeks.add(new double[]{Double.parseDouble(c[2]), Double.parseDouble(c[3]), Double.parseDouble(c[4])});
        }
        double hi = s.high, lo = s.low;
        for (double[] w : weeks) { hi = Math.max(hi, w[0]); lo = Math.min(lo, w[1]); }
        StringBuilder sb = new StringBuilder(XML).append("<CompanySummary ID=\"").append(s.ric).append("\" LastUpdate=\"")
                .append(LocalServer.date("yyyy/MM/dd HH:mm:ss", System.currentTimeMillis())).append("\" Lang=\"en\">\n");
        sb.append("<GrpIC><Title>").append(s.en).append(" (").append(s.code).append(")</Title></GrpIC>\n");
        sb.append(group("GrpBasic", new String[]{"Price", "52-week High/Low", "Issued Cap", "Auth Cap", "Market Cap", "Par Value", "Last Dividend", "Ex-Dividend", "Payable"},
                new String[]{Market.fmt(s.last), Market.fmt(hi) + "/" + Market.fmt(lo), "--", "--", "--", "--", "--", "--", "--"}));
        String[][] changes = {{"Change", "Price", "Sector", "Market", "Avg Daily Vol"}, null, null, null};
        int[] back = {4, 13, 51};
        for (int i = 0; i < 3; i++) {
            double then = weeks.get(Math.max(0, weeks.size() - 1 - back[i]))[2];
            changes[i + 1] = new String[]{new String[]{"1M", "3M", "1Y"}[i], String.format(Locale.US, "%.2f%%", (s.last - then) / then * 100), "--", "--", "--"};
        }
        sb.append(group("GrpChanges", changes));
        sb.append(group("GrpFinRatio", new String[]{"--", "--", "--", "--", "--", "--", "--", "--"}, new String[]{"--", "--", "--", "--", "--", "--", "--", "--"}));
        sb.append(group("GrpYearEnd", new String[]{"Week", "Close"}, new String[]{"52", Market.fmt(weeks.get(0)[2])}, new String[]{"1", Market.fmt(weeks.get(weeks.size() - 1)[2])}));
        sb.append(group("GrpCorpInfo", new String[]{"Name", "", "", "", "Code", "", "", "", ""}, new String[]{s.en, "--", "--", "--", s.ric, "--", "--", "--", "--"}));
        sb.append(group("GrpRemarks", new String[]{"Figures from the local stand-in server."}));
        return sb.append("</CompanySummary>\n").toString();
    }

    static String group(String name, String[]... rows) {
        StringBuilder sb = new StringBuilder("<").append(name).append('>');
        for (String[] row : rows) {
            sb.append("<Row>");
            for (String c : row) sb.append("<C>").append(c).append("</C>");
            sb.append("</Row>");
        }
        return sb.append("</").append(name).append(">\n").toString();
    }

    /** Trade log CSV of the server's own trades from seqno: item,seq,flag,hh,mm[,ss],price,qty (seconds when OMD=1; flag is Market.flag). */
    static String tradeLog(Map<String, String> q) {
        Market.Sym s = symbolOf(q);
        if (s == null) return "";
        boolean omd = "1".equals(q.get("omd"));
        int from = parse(q.get("seqno"), 1);
        int size = Math.min(1000, Math.max(1, parse(q.get("pagesize"), 1000)));
        StringBuilder sb = new StringBuilder();
        synchronized (Market.class) {
            int n = 0;
            for (double[] t : s.trades) {
                if (t[0] < from || n++ >= size) continue;
                String time = LocalServer.date(omd ? "HH,mm,ss" : "HH,mm", (long) t[1] * 1000);
                sb.append(s.ric).append(',').append((long) t[0]).append(',').append(Market.flag(t)).append(',').append(time).append(',').append(Market.fmt(t[2]))
                        .append(',').append((long) t[3]).append('\n');
            }
        }
        return sb.toString();
    }

    /** DisclaimerHandler: disclaimer with one language element per language, naming the info package. */
    static String disclaimer(String pkg) {
        String p = pkg == null ? "" : pkg.replaceAll("[^0-9]", "");
        return XML + "<disclaimer>\n  <language id=\"en\">Quotes for package " + p + " come from a local stand-in server, not a market.</language>\n"
                + "  <language id=\"tw\">套餐 " + p + " 的報價來自本機替代伺服器。</language>\n"
                + "  <language id=\"cn\">套餐 " + p + " 的报价来自本机替代服务器。</language>\n</disclaimer>\n";
    }

    /** The announcement (WebDataManager case 22): a "#ANNOUNCEMENT=" line of {language|"text"} in English, Traditional and Simplified Chinese; the market's trading hours. */
    static String announcement() {
        StringBuilder hours = new StringBuilder();
        for (int[] p : InfoStream.SESSIONS) hours.append(hours.length() > 0 ? ", " : "").append(String.format("%02d:%02d-%02d:%02d", p[0] / 100, p[0] % 100, p[1] / 100, p[1] % 100));
        return "#ANNOUNCEMENT={EN|\"The local stand-in market trades " + hours + " (Hong Kong time).\"}{TC|\"本機替代市場交易時段 " + hours + "（香港時間）。\"}"
                + "{SC|\"本机替代市场交易时段 " + hours + "（香港时间）。\"}\n";
    }

    /** Quote meter: base quota, extra quota, used, remind 1, remind 2, the free quota (all of the base: no chargeable part), two Y/N flags; "-1" for an unknown session. */
    static String meter(Map<String, String> q) {
        String user = q.get("userid");
        if (user == null || !InfoStream.validSession(user, q.get("sessionid"))) return "-1";
        int used = Market.METER.getOrDefault(user, 0);
        int base = Integer.parseInt(Market.user(user)[2]) % 100 * 10;
        return base + "\n0\n" + used + "\n" + base * 8 / 10 + "\n" + base * 95 / 100 + "\n" + base + "\n"
                + (used >= base * 8 / 10 ? "Y" : "N") + "\n" + (used >= base ? "Y" : "N") + "\n";
    }

    static String newsConfig() {
        StringBuilder sb = new StringBuilder(XML).append("<NewsConfig>\n  <DefaultCat>1</DefaultCat>\n");
        ArrayList<String> sources = new ArrayList<>();
        for (String[] n : Market.NEWS) if (!sources.contains(n[2])) sources.add(n[2]);
        for (String src : sources) {
            sb.append("  <SrcName><Code>").append(src).append("</Code><SrcLang ID=\"en\">").append(src).append("</SrcLang></SrcName>\n");
        }
        sb.append("  <Group><GroupID>1</GroupID><CatID>ALL</CatID><Lang ID=\"en\">All News</Lang><Lang ID=\"zh-HK\">全部新聞</Lang>"
                + "<Lang ID=\"zh-CN\">全部新闻</Lang><Color>#FFFFFF</Color><Snapshot>0</Snapshot></Group>\n");
        for (int i = 0; i < sources.size(); i++) {
            sb.append("  <Group><GroupID>").append(Market.NEWS_GROUPS.get(sources.get(i))).append("</GroupID><CatID>").append(sources.get(i)).append("</CatID><Lang ID=\"en\">")
                    .append(sources.get(i)).append("</Lang><Color>#2F80ED</Color><Snapshot>0</Snapshot></Group>\n");
        }
        return sb.append("</NewsConfig>\n").toString();
    }

    static String tradeFuncEx() {
        return XML + "<TradeFuncEx>\n  <Function><Url>" + LocalServer.BASE + "/eservice/statement.html</Url><Lang ID=\"EN\">e-Statement</Lang>"
                + "<Lang ID=\"TW\">電子結單</Lang><Lang ID=\"CN\">电子结单</Lang></Function>\n</TradeFuncEx>\n";
    }

    static String pmConfig() {
        return XML + "<Config>\n  <Category ID=\"VALUE\"><Name><Lang ID=\"en\">Valuation</Lang></Name><Heading><Lang ID=\"en\">Turnover</Lang></Heading>"
                + "<Field><Lang ID=\"en\">VALUE</Lang></Field><Footnote><Lang ID=\"en\">Today so far.</Lang></Footnote></Category>\n"
                + "  <Ranking ID=\"TOPVALUE\"><Name><Lang ID=\"en\">Top Turnover</Lang></Name><Field><Lang ID=\"en\">VALUE</Lang></Field></Ranking>\n</Config>\n";
    }

    static int parse(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
