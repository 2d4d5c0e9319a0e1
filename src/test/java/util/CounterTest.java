/*
 * Feeds UTF-8 bodies to Counter.parseMessage and checks where each part lands in MessageFields.
 * The kind maps to headerSize (0→1, 1→2, 2→3), the type to intDefault, the mode to blockSize,
 * reqId to shortValue and the symbol to stringValue. Fields are read by their number, and ESC
 * child records collect in history. Malformed or unknown bodies give null.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.message.MessageFields;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

// The info-stream layout Counter.parseMessage reads: "kind,type,mode,reqId,symbol" FS, then text
// (kinds 0 and 2) or "fid=value" FS fields and ESC-led child records (kind 1).
public class CounterTest {
    static final String FS = "\u001c", ESC = "\u001b", GS = "\u001d", RS = "\u001e", US = "\u001f";

    static MessageFields parse(String body) {
        // The parser takes raw bytes, so the text is encoded as UTF-8 first.
        return Counter.parseMessage(body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void dataMessageWithListAndChildRecords() {
        // Field 1500 is a table: RS splits rows and US splits columns. getIntTable returns it by
        // column, so rows 1,2,3 and 4,5,6 give column 0 = [1,4] and column 2 = [3,6].
        MessageFields m = parse("1,31,2,7,.HSI" + FS + "31=25000.5" + FS + "1500=2" + GS + ",{1" + US + "2" + US + "3" + RS + "4" + US + "5" + US + "6}" + FS
                + ESC + "0005.HK" + FS + "31=60.1" + FS + ESC + "0700.HK" + FS + "31=300" + FS);
        assertEquals(2, m.headerSize); // data: MessageProcessor's typeOf gives 1
        assertEquals(31, m.intDefault);
        assertEquals(2, m.blockSize);
        assertEquals(7, m.shortValue);
        assertEquals(".HSI", m.stringValue);
        assertEquals(25000.5, m.getDouble(31), 0);
        ArrayList table = m.getIntTable(1500);
        assertEquals(Arrays.asList(1, 4), table.get(0));
        assertEquals(Arrays.asList(3, 6), table.get(2));
        assertEquals(2, m.history.size());
        MessageFields child = (MessageFields) m.history.get(1);
        assertEquals("0700.HK", child.stringValue);
        assertEquals(300.0, child.getDouble(31), 0);
        // The child has no header of its own, so it takes type 31 from its parent.
        assertEquals(31, child.intDefault);
    }

    @Test
    public void loginReplyAndErrorCarryText() {
        MessageFields login = parse("0,0,0,1," + FS + "TAG" + US + "pw" + US + "a" + RS + "b" + RS + "sess");
        assertEquals(1, login.headerSize);
        assertEquals(1, login.shortValue); // login accepted
        // For text kinds, lastString keeps everything after the header verbatim, separators
        // included.
        assertEquals("TAG" + US + "pw" + US + "a" + RS + "b" + RS + "sess", login.lastString);
        MessageFields error = parse("2,0,0,9,0005.HK" + FS + "E01");
        assertEquals(3, error.headerSize);
        assertEquals("E01", error.lastString);
        assertEquals("0005.HK", error.stringValue);
    }

    @Test
    public void timeFieldReadsHoursOnTheTwentyFourHourClock() {
        MessageFields noon = parse("1,31,2,7,.HSI" + FS + "1000=12,30,00" + FS);
        MessageFields midnight = parse("1,31,2,7,.HSI" + FS + "1000=00,30,00" + FS);
        // 12:30:00 minus 00:30:00 is 12 × 3600 × 1000 = 43,200,000 ms, so "00" must read as
        // midnight.
        assertEquals(12 * 3600 * 1000L, noon.getTime(1000).getTime() - midnight.getTime(1000).getTime());
    }

    @Test
    public void shortOrUnknownBodiesGiveNull() {
        assertNull(parse(""));
        // The header is only complete once its terminating FS arrives.
        assertNull(parse("1,14,1,7")); // no FS: the header is cut off
        // A header with two parts instead of five is rejected.
        assertNull(parse("1,14" + FS + "31=1" + FS));
        // Kind 7 is none of 0, 1 or 2, so the body is rejected.
        assertNull(parse("7,14,1,7,X" + FS));
    }
}
