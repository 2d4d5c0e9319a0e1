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
}
