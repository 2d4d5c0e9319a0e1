package app.protocol;

/**
 * Verbs that start the info-stream command lines StreamClient sends. A line is the verb, then
 * ",reqId=SYM;SYM…,templateId" for a template request (",1385,templateId" for a snapshot) or
 * "=SYM,fid,fid…" for a change of one symbol's FIDs. The other lines are written out in full:
 * C2 unregisters symbols, C3 logs out.
 */
public final class CommandType {
    /**
     * type 2 adds FIDs to a symbol and 6 drops them; 9 and 13 request a template delayed, 10 and
     * 14 in real time (13 and 14 as a one-off snapshot). Any other type has no verb and gives "".
     */
    public static String prefix(int type) {
        switch (type) {
            case 2:
                return "C1";
            case 6:
                return "C4";
            case 9:
            case 13:
                return "B11";
            case 10:
            case 14:
                return "B10";
            default:
                return "";
        }
    }
}
