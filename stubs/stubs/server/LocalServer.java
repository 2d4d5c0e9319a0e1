// Stand-in for the app's servers, which can't be had here: one small local server on loopback (HTTP and the info stream).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Serves the app's config, content and quote-meter URLs and the G2 trade channel ({@link G2}) on 127.0.0.1:18080 and the info stream on
 * 127.0.0.1:18081 (the ports of res/values/strings.xml and res/raw). Every reply is built from
 * {@link Market} and the request's own parameters.
 */
public final class LocalServer {
    static final String HOST = "127.0.0.1";
    static final int HTTP_PORT = 18080;
    static final int INFO_PORT = 18081;
    static final String BASE = "http://" + HOST + ":" + HTTP_PORT;
    static final TimeZone HK = TimeZone.getTimeZone("GMT+8"), GMT = TimeZone.getTimeZone("GMT");
    /** The app versions the configs serve (-DAppBaseVersion, -DAppLatestVersion): the splash refuses an app below the base and offers one below the latest an update. */
    static final String BASE_VERSION = System.getProperty("AppBaseVersion", "1.0"), LATEST_VERSION = System.getProperty("AppLatestVersion", "1.0");

    private static HttpServer http;
    /** The same HTTP contexts on port 80: the fundamentals page calls the info host on its default port. */
    private static HttpServer http80;
    static InfoStream info;
    private static ScheduledExecutorService ticker;
    private static ExecutorService workers;

    private LocalServer() { }

    /** Starts both listeners and the price ticker once; later calls do nothing. False when a port is taken. */
    public static synchronized boolean start() {
        if (http != null) return true;
        HttpServer h = null;
        try {
            InetAddress lo = InetAddress.getByName(HOST);
            h = HttpServer.create(new InetSocketAddress(lo, HTTP_PORT), 16);
            h.createContext("/", LocalServer::handle);
            G2.register(h);
            Gateway.startAll();
            InfoStream s = new InfoStream(lo, INFO_PORT);
            workers = Executors.newFixedThreadPool(4, r -> daemon(r, "standin-http"));
            h.setExecutor(workers);
            h.start();
            http80 = HttpServer.create(new InetSocketAddress(lo, 80), 16);
            http80.createContext("/", LocalServer::handle);
            http80.setExecutor(workers);
            http80.start();
            http = h;
            info = s;
            ticker = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "standin-tick"));
            ticker.scheduleAtFixedRate(() -> { Market.tick(); info.pushUpdates(); G2.tick(); Gateway.tick(); }, 1, 1, TimeUnit.SECONDS);
            ticker.scheduleAtFixedRate(Gateway::heartBeat, 10, 10, TimeUnit.SECONDS); // a third of the app's 30 s idle limit
            return true;
        } catch (IOException e) {
            if (h != null) h.stop(0);
            return false;
        }
    }

    public static synchronized void stop() {
        if (http == null) return;
        ticker.shutdownNow();
        G2.stop();
        Gateway.stopAll();
        info.close();
        http.stop(0);
        http80.stop(0);
        workers.shutdownNow();
        http = null;
        info = null;
        ticker = null;
    }

    static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String advert = ex.getRequestURI().getPath().toLowerCase(Locale.US);
        advert = advert.startsWith("/mobile/ads/") && advert.endsWith(".png") ? advert.substring(12, advert.length() - 4) : null;
        if (advert != null || ex.getRequestURI().getPath().equalsIgnoreCase("/ProductResource/GetBrokerLogo.jsp")) {
            byte[] png = advert != null ? BrokerLogo.advert(advert) : BrokerLogo.png(q.get("logo"), "1".equals(q.get("hd")));
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(png == null ? 404 : 200, png == null ? -1 : png.length);
            try (OutputStream os = ex.getResponseBody()) {
                if (png != null) os.write(png);
            }
            return;
        }
        String body;
        try {
            body = reply(ex.getRequestURI().getPath().toLowerCase(Locale.US), q);
        } catch (RuntimeException e) {
            body = null;
        }
        byte[] out = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (body != null && body.startsWith("<html") ? "text/html" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(body == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq);
            q.put(k.toLowerCase(Locale.US), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** The body for one request path (lower case), or null for a path the app's servers do not have. */
    static String reply(String path, Map<String, String> q) {
        String cmd = q.getOrDefault("cmd", q.getOrDefault("type", "")).toUpperCase(Locale.US);
        switch (path) {
            case "/mobile/getmainconfig.aspx": return productConfig(q.getOrDefault("siteid", ""));
            case "/g2sfmobile/getconfig.aspx": return cmd.equals("G2MAIN") ? tradeConfig(q.get("siteid")) : null;
            case "/productresource/getserverconfig.jsp": return tradeConfig(q.get("siteid"));
            case "/productresource/brokerlistdate.jsp": return date("yyyy/MM/dd HH:mm:ss", Market.START - Market.START % 86400000L);
            case "/productresource/brokerlist.xml": return brokerList(q.get("os"));
            case "/mobileapp/getconfig.aspx":
            case "/mobile/getconfig.aspx":
                switch (cmd) {
                    case "MAIN": return infoServerConfig();
                    case "TR": return rankConfig();
                    case "STS": return templates();
                    case "IC": return groupConfig();
                    case "NEWS": return Content.newsConfig();
                    case "TRADEEX": return Content.tradeFuncEx();
                    case "G2FF": return gatewayConfig(18082);
                    case "G2SOF": return gatewayConfig(18083);
                    default: return null;
                }
            case "/mapping/ricmapping.txt": return ricMapping();
            case "/mapping/spdtbl.csv": return spreadTable();
            case "/mobile/pmconfig.xml": return Content.pmConfig();
            case "/g2sfmobile/resetpassword.aspx": return WebPages.resetPassword(q);
            case "/diagnostic/networkdiagnostic.asp": return WebPages.diagnostic(q);
            case "/openaccount/":
            case "/eservice/":
            case "/softtoken/": return WebPages.eService(path, q);
            case "/stsproxy/mappingproxy.asp": return "broker".equals(q.get("code")) ? brokerNames() : null;
            default: return path.matches("/(disclaimer|contact)/(en|tw|cn)\\.html") ? WebPages.notice(path) : Content.reply(path, q);
        }
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String date(String pattern, long millis) {
        return date(pattern, millis, HK);
    }

    static String date(String pattern, long millis, TimeZone zone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(zone);
        return f.format(new Date(millis));
    }

    /** ProductConfigHandler: AppConfig of Param name/value pairs, URL and Copyright per language; for the generic site AFEMOBILE or a broker site only. */
    static String productConfig(String siteId) {
        if (!siteId.equalsIgnoreCase("AFEMOBILE") && Market.site(siteId) == null) return null;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<AppConfig>\n");
        StringBuilder hours = new StringBuilder();
        for (int[] p : InfoStream.SESSIONS) hours.append(hours.length() > 0 ? "|" : "").append(p[0]).append('-').append(p[1]);
        String[][] params = {{"OMDEnabled", "N"}, {"WebChartEnable", "Y"}, {"TradeHours", hours.toString()},
                {"DayBeginFlags", "P|O"}, {"DayCloseFlags", "C"}, {"AppBaseVersion", BASE_VERSION}, {"AppLatestVersion", LATEST_VERSION},
                {"AppUpdateURL", BASE + "/mobile/update.html"}};
        for (String[] p : params) sb.append("  <Param name=\"").append(p[0]).append("\" value=\"").append(xml(p[1])).append("\"/>\n");
        sb.append("  <WebChartURL>").append(BASE).append("/mobile/chart.asp</WebChartURL>\n");
        // the fundamentals page's sections: the company summary, the one the stand-in serves (Content.fundamental)
        sb.append("  <Item name=\"FundamentalList\"><Selection id=\"0\"><Name_EN>Company Summary</Name_EN></Selection></Item>\n");
        for (String lang : new String[]{"en", "zh-HK", "zh-CN"}) {
            sb.append("  <URL id=\"").append(lang).append("\">").append(BASE).append("/Mobile/GetConfig.aspx?cmd=NEWS</URL>\n");
            sb.append("  <Copyright id=\"").append(lang).append("\">Data by the local stand-in server</Copyright>\n");
        }
        return sb.append("</AppConfig>\n").toString();
    }

    /** ConfigParser: the trade server config of a broker site in Market.SITES (none for another), every URL pointing back here. */
    static String tradeConfig(String siteId) {
        if (siteId != null && !siteId.isEmpty() && Market.site(siteId) == null) return null;
        String g2 = BASE + "/G2SFMobile/";
        String[][] items = {{"TimeZone", "8"}, {"Login", g2 + "Login.aspx"}, {"ReqG2", g2 + "ReqG2.aspx"},
                {"LoginG2Stream", g2 + "Stream.aspx"}, {"ReqG3B", g2 + "ReqG3B.aspx"}, {"ResetPassword", g2 + "ResetPassword.aspx"},
                {"ReportAProblem", BASE + "/mobile/report.html"}, {"EServiceURL", BASE + "/eservice/"},
                {"OpenAccURL", BASE + "/openaccount/"}, {"RegSoftTokenURL", BASE + "/softtoken/"},
                {"AdvertisementURL", BASE + "/mobile/advertisement.xml"}, {"EnableCCOGInfo", "false"},
                {"CCOGInfoDomain", HOST}, {"CCOGInfoPort", String.valueOf(INFO_PORT)}, {"G2FFDomain", HOST}, {"G2FFPort", "18082"},
                {"InfoLoginSuffix", ""}, {"SyncOrderBookWaitTime", "5"}, {"AllowGTD", "Y"}, {"enableTLOBuyOrder", "N"}, {"enableBKOBuyOrder", "N"}};
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Config>\n");
        for (String[] i : items) sb.append("  <").append(i[0]).append('>').append(xml(i[1])).append("</").append(i[0]).append(">\n");
        // the app fetches its Disclaimer URL (with "?key=" appended) as the news config (NewsConfigHandler)
        for (String lang : new String[]{"EN", "TW", "CN"}) sb.append("  <Disclaimer id=\"").append(lang).append("\">").append(BASE).append("/mobile/newsconfig.xml</Disclaimer>\n");
        return sb.append("</Config>\n").toString();
    }

    /** BrokerParser: the broker sites, each with its trade site URL; only Android (os) has a list. */
    static String brokerList(String os) {
        if (!"Android".equalsIgnoreCase(os)) return null;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<BrokerList>\n");
        for (String[] b : Market.SITES) {
            sb.append("  <Broker id=\"").append(b[0]).append("\"><Icon>").append(String.format("%08x", b[0].hashCode())).append("</Icon><G2SFURL>")
                    .append(BASE).append("</G2SFURL>");
            for (String part : new String[]{"CompanyName", "Banner"}) {
                String[] langs = {"EN", "TC", "SC"};
                for (int i = 0; i < 3; i++) sb.append('<').append(part).append(" id=\"").append(langs[i]).append("\">").append(xml(b[i + 1])).append("</").append(part).append('>');
            }
            sb.append("</Broker>\n");
        }
        return sb.append("</BrokerList>\n").toString();
    }

    /** ServerConfigParser: ConfigInfoSvr with the info stream's host and port. */
    static String infoServerConfig() {
        StringBuilder wl = new StringBuilder();
        StringBuilder idx = new StringBuilder();
        for (Market.Sym s : Market.SYMS.values()) {
            StringBuilder to = s.index ? idx : wl;
            to.append(to.length() > 0 ? "," : "").append(s.ric);
        }
        String[][] items = {{"Domain", HOST}, {"Port", String.valueOf(INFO_PORT)}, {"TimeZone", "8"}, {"AppBaseVersion", BASE_VERSION},
                {"AppLatestVersion", LATEST_VERSION}, {"AppUpdateURL", BASE + "/mobile/update.html"}, {"StockList", BASE + "/dbasp/stock_list.asp"},
                {"IndexList", idx.toString()}, {"Watchlist", wl.toString()}, {"AutoLogon", "false"}, {"TLog", BASE + "/mobile/tlog.asp"},
                {"WebChartData", BASE + "/mobile/chart.asp"}, {"WebChartComp", BASE + "/mobile/chartcomp.asp"}, {"OnlineHelp", BASE + "/mobile/help.html"}};
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ConfigInfoSvr>\n");
        for (String[] i : items) sb.append("  <").append(i[0]).append('>').append(xml(i[1])).append("</").append(i[0]).append(">\n");
        return sb.append("</ConfigInfoSvr>\n").toString();
    }

    /** AppConfigParser: the futures (18082) or stock-options (18083) gateway. */
    static String gatewayConfig(int port) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<AppConfig>\n  <WSDomain>" + HOST + "</WSDomain>\n  <WSPort>" + port
                + "</WSPort>\n  <WSDomainUAT>" + HOST + "</WSDomainUAT>\n  <WSPortUAT>" + port + "</WSPortUAT>\n  <SiteID>AFEMOBILE</SiteID>\n"
                + "  <EServiceURL>" + BASE + "/eservice/</EServiceURL>\n  <OpenAccURL>" + BASE + "/openaccount/</OpenAccURL>\n"
                + "  <RegSoftTokenURL>" + BASE + "/softtoken/</RegSoftTokenURL>\n</AppConfig>\n";
    }

    /** RankListParser: one Rank per sort the info stream can compute. */
    static String rankConfig() {
        String[][] ranks = {{".AV.HK", "VOLUME", "D", "Top Volume", "成交量"}, {".PG.HK", "PCHG", "D", "Top Gainers", "升幅"},
                {".PL.HK", "PCHG", "A", "Top Losers", "跌幅"}, {".TV.HK", "VALUE", "D", "Top Turnover", "成交額"}};
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Config>\n  <EnableValuePM>N</EnableValuePM>\n");
        for (String[] r : ranks) {
            sb.append("  <Rank><Ric>").append(r[0]).append("</Ric><ExchangeID>1</ExchangeID><Page>1</Page><SortBy>").append(r[1])
                    .append("</SortBy><SortDir>").append(r[2]).append("</SortDir><IsDelay>N</IsDelay><Lang ID=\"EN\">").append(r[3])
                    .append("</Lang><Lang ID=\"ZH-HK\">").append(r[4]).append("</Lang><Lang ID=\"ZH-CN\">").append(r[4]).append("</Lang></Rank>\n");
        }
        return sb.append("</Config>\n").toString();
    }

    /** GroupListParser: the main board group and one Index per index in the table. */
    static String groupConfig() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Config>\n");
        sb.append("  <Group><GroupID>1</GroupID><Ric>MAIN.HKG</Ric><DefaultRic>MAIN.HKG</DefaultRic><Page>1</Page><ShowWarrant>Y</ShowWarrant>"
                + "<ShowBSBar>Y</ShowBSBar><Lang ID=\"EN\">Main Board</Lang><Lang ID=\"ZH-HK\">主板</Lang><Lang ID=\"ZH-CN\">主板</Lang></Group>\n");
        for (Market.Sym s : Market.SYMS.values()) {
            if (!s.index) continue;
            sb.append("  <Index><GroupID>1</GroupID><Ric>").append(s.ric).append("</Ric><Udrly>").append(s.code)
                    .append("</Udrly><Page>1</Page><ShowWarrant>Y</ShowWarrant><ShowBSBar>N</ShowBSBar><Lang ID=\"EN\">").append(xml(s.en))
                    .append("</Lang><Lang ID=\"ZH-HK\">").append(s.tc).append("</Lang><Lang ID=\"ZH-CN\">").append(s.sc).append("</Lang></Index>\n");
        }
        return sb.append("</Config>\n").toString();
    }

    /** StreamClient.parseTemplates: "NUM,n" then TEMPLATE_id,fid lines, the FIDs this server fills. */
    static String templates() {
        StringBuilder sb = new StringBuilder("NUM,").append(Market.TEMPLATES.length).append('\n');
        for (int t : Market.TEMPLATES) {
            for (int f : Market.FIDS) sb.append("TEMPLATE_").append(t).append(',').append(f).append('\n');
        }
        return sb.toString();
    }

    /** onSymbolAliases: "name,ric" for each index's short name. */
    static String ricMapping() {
        StringBuilder sb = new StringBuilder();
        for (Market.Sym s : Market.SYMS.values()) {
            if (s.index) sb.append(s.code).append(',').append(s.ric).append('\n');
        }
        return sb.toString();
    }

    /** Spread table CSV: code,min,max,step. */
    static String spreadTable() {
        StringBuilder sb = new StringBuilder();
        for (double[] r : Market.SPREADS) {
            sb.append(Market.SPREAD_CODE).append(',').append(Market.fmt(r[0])).append(',').append(Market.fmt(r[1])).append(',').append(Market.fmt(r[2])).append('\n');
        }
        return sb.toString();
    }

    /** onSymbolNames: "name,tcName,scName,brokerId". */
    static String brokerNames() {
        StringBuilder sb = new StringBuilder();
        for (String[] b : Market.BROKERS) sb.append(b[1]).append(',').append(b[2]).append(',').append(b[2]).append(',').append(b[0]).append('\n');
        return sb.toString();
    }
}
