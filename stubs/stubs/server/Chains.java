// Stand-in for the app's servers, which can't be had here: the info stream's list records (rank, index and grey-market lists) and grey-market quotes.
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Lists the info stream answers with FID 1385 ("count,start,{ric US ric ...}", InfoClient.applyIndexList):
 * the rank lists of the rank config (sorted from the market as it stands), the local index list, and the
 * grey-market record 888800.HK (FIDs 451/452, one "index RS GS page code name dd/MM/yyyy" per IPO).
 */
final class Chains {
    private Chains() { }

    /** IPOs traded in the grey market: page, code, English, Chinese name, listing day offset, reference price. */
    static final Object[][] IPOS = {{1, "02990", "ALPHA TECH", "甲科技", 3, 8.5}, {2, "02991", "BETA FOODS", "乙食品", 5, 3.2}};

    /** A rank list's order: sort field and direction (RankListParser Ric of LocalServer.rankConfig). */
    static final Map<String, Comparator<Market.Sym>> RANKS = Map.of(
            ".AV.HK", Comparator.comparingDouble((Market.Sym s) -> -s.volume),
            ".PG.HK", Comparator.comparingDouble((Market.Sym s) -> -(s.last - s.prevClose) / s.prevClose),
            ".PL.HK", Comparator.comparingDouble((Market.Sym s) -> (s.last - s.prevClose) / s.prevClose),
            ".TV.HK", Comparator.comparingDouble((Market.Sym s) -> -s.turnover));

    /** The record body for a list symbol (a leading "/" marks a real-time request), or null when sym is no list. */
    static String data(int reqId, String sym) {
        String key = sym.startsWith("/") ? sym.substring(1) : sym;
        List<String> rics = new ArrayList<>();
        StringBuilder sb = new StringBuilder("1,14,1,").append(reqId).append(',').append(sym).append(InfoStream.FS);
        if (key.equals("888800.HK")) {
            long day = 86400000L;
            for (int lang = 0; lang < 2; lang++) {
                sb.append(451 + lang).append('=');
                for (int i = 0; i < IPOS.length; i++) {
                    Object[] p = IPOS[i];
                    sb.append(i > 0 ? String.valueOf(InfoStream.US) : "").append(i + 1).append(InfoStream.RS).append((char) 29).append(p[0])
                            .append(' ').append(p[1]).append(' ').append(p[2 + lang]).append(' ')
                            .append(LocalServer.date("dd/MM/yyyy", Market.START + (Integer) p[4] * day));
                }
                sb.append(InfoStream.FS);
            }
            return sb.toString();
        }
        Comparator<Market.Sym> rank = RANKS.get(key);
        boolean indices = key.equals("M#LIDX.HK") || key.equals("M#/LIDX.HK");
        if (rank == null && !indices) return null;
        synchronized (Market.class) {
            List<Market.Sym> syms = new ArrayList<>();
            for (Market.Sym s : Market.SYMS.values()) if (s.index == indices) syms.add(s);
            if (rank != null) syms.sort(rank);
            for (Market.Sym s : syms) rics.add(s.ric);
        }
        return sb.append("1385=").append(rics.size()).append(",0,{").append(String.join(String.valueOf(InfoStream.US), rics))
                .append('}').append(InfoStream.FS).toString();
    }

    /** The grey-market quote of an IPO code ("2990.PM", "2990.FUTU"), or null. */
    static Market.Sym ipo(String sym) {
        String key = sym.startsWith("/") ? sym.substring(1) : sym;
        int dot = key.lastIndexOf('.');
        if (dot < 0 || !(key.endsWith(".PM") || key.endsWith(".FUTU"))) return null;
        for (Object[] p : IPOS) {
            if (((String) p[1]).replaceFirst("^0+", "").equals(key.substring(0, dot).replaceFirst("^0+", ""))) {
                double ref = (Double) p[5];
                if (key.endsWith(".FUTU")) ref = Market.round(ref + Market.spreadStep(ref));
                return new Market.Sym(key, (String) p[1], (String) p[2], (String) p[3], (String) p[3], ref);
            }
        }
        return null;
    }
}
