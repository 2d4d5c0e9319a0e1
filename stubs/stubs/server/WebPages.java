// Stand-in for the web pages the app opens in its browser page: reset password (trade config ResetPassword) and network diagnostic.
package stubs.server;

import java.util.Map;

final class WebPages {
    private WebPages() { }

    /** The form; with lid and email filled, the answer for that login ID from Market.USERS. */
    static String resetPassword(Map<String, String> q) {
        String lid = q.getOrDefault("lid", ""), email = q.getOrDefault("email", "");
        String msg;
        if (lid.isEmpty() && email.isEmpty()) msg = "";
        else if (lid.isEmpty() || !email.contains("@")) msg = "Please enter your login ID and e-mail address.";
        else if (Market.user(lid) == null) msg = "Login ID " + LocalServer.xml(lid) + " is not registered.";
        else msg = "A password reset link has been sent to " + LocalServer.xml(email) + ".";
        return "<html><head><title>Reset password</title></head><body><h3>Reset password</h3><p id=\"msg\">" + msg + "</p>"
                + "<form method=\"get\"><input name=\"lid\" placeholder=\"Login ID\" value=\"" + LocalServer.xml(lid) + "\"/>"
                + "<input name=\"email\" placeholder=\"E-mail\" value=\"" + LocalServer.xml(email) + "\"/>"
                + "<input type=\"submit\" value=\"Submit\"/></form></body></html>";
    }

    /** diagnostic/networkDiagnostic.asp: what the server received, so the page shows the link works. */
    static String diagnostic(Map<String, String> q) {
        return "<html><body><h3>Network diagnostic</h3><p>Server reached at " + LocalServer.date("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())
                + " (HKT)</p><p>Product " + LocalServer.xml(q.getOrDefault("product", "")) + ", site " + LocalServer.xml(q.getOrDefault("siteid", "")) + "</p></body></html>";
    }

    /** The disclaimer and contact pages the bundled configs name (res/raw config_*_srv.xml Disclaimer, Contact), in English, Traditional or Simplified Chinese. */
    static String notice(String path) {
        int lang = "entwcn".indexOf(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'))) / 2;
        String body;
        if (path.startsWith("/disclaimer/")) {
            body = new String[]{"<h3>Disclaimer</h3><p>Quotes and orders here come from and go to a local stand-in server, not a market. Orders are the user's own.</p>",
                    "<h3>免責聲明</h3><p>此處的報價及指示來自及送往本機替代伺服器，並非市場。指示由用戶自行負責。</p>",
                    "<h3>免责声明</h3><p>此处的报价及指示来自及送往本机替代服务器，并非市场。指示由用户自行负责。</p>"}[lang];
        } else {
            StringBuilder sites = new StringBuilder();
            for (String[] b : Market.SITES) sites.append("<li>").append(LocalServer.xml(b[1 + lang])).append("</li>");
            body = new String[]{"<h3>Contact</h3><p>The brokers of this server:</p>", "<h3>聯絡我們</h3><p>本伺服器的經紀：</p>", "<h3>联系我们</h3><p>本服务器的经纪：</p>"}[lang]
                    + "<ul>" + sites + "</ul>";
        }
        return "<html><body>" + body + "</body></html>";
    }

    /** The e-service pages of the trade config (OpenAccURL, EServiceURL, RegSoftTokenURL); null for other paths. */
    static String eService(String path, Map<String, String> q) {
        String body;
        switch (path) {
            case "/openaccount/":
                String name = q.getOrDefault("name", "");
                body = "<h3>Open account</h3>" + (name.isEmpty() ? "" : "<p id=\"msg\">Application received for " + LocalServer.xml(name) + ".</p>")
                        + "<form method=\"get\"><input name=\"name\" placeholder=\"Name\"/><input type=\"submit\" value=\"Apply\"/></form>";
                break;
            case "/eservice/":
                // ct is the app's encrypted query; the stand-in holds no key for it and shows only that a session came
                body = "<h3>e-Service</h3><p>" + (q.getOrDefault("ct", "").isEmpty() ? "Please log in first." : "Session received.") + "</p>"
                        + "<a href=\"#\" onclick=\"parent.postMessage(JSON.stringify({cmd:'OPENURL',ext:true,url:'" + LocalServer.BASE
                        + "/openaccount/'}));return false;\">Open account in the browser</a>";
                break;
            case "/softtoken/":
                body = "<h3>Register soft token</h3><p>Channel " + LocalServer.xml(q.getOrDefault("channel", "")) + ", language "
                        + LocalServer.xml(q.getOrDefault("lang", "")) + "</p>";
                break;
            default:
                return null;
        }
        return "<html><body>" + body + "</body></html>";
    }
}
