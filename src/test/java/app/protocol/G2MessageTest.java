/*
 * Checks CompatUtils.parseMessage on G2 replies built from FieldKey, MessageType and Delimiters
 * codes. A reply is a header of SOH-ended tags closed by ENQ, then blocks. Each block is a type
 * code, DC2, fields, then NAK and DC1. The DEFAULT block fills the reply status, remark and text,
 * and ORDER fields land in a FieldMap.
 */
package app.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.media.CompatUtils;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A G2 reply as the trade server sends it: FIX header up to ENQ, then blocks; status comes from
// the DEFAULT block, whose fields use '^' and EOT, and unknown tag codes are dropped.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class G2MessageTest {
    /**
     * Builds one header or body field as code=value ended by SOH.
     */
    static String tag(FieldKey key, String value) {
        return key.code + "=" + value + Delimiters.SOH;
    }

    /**
     * The parser takes bytes, so the text is encoded as UTF-8 first.
     */
    static Message2 parse(String text) {
        return CompatUtils.parseMessage(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sender and message type come from this header; the ENQ ends it.
     */
    static final String HEADER = tag(FieldKey.BEGIN_STRING, "FIX.4.3") + tag(FieldKey.MSG_TYPE, "UO1R") + tag(FieldKey.SENDER_COMP_ID, "SRV") + Delimiters.ENQ;

    @Test
    public void replyStatusAndBlocks() {
        // Status fields use ^ between code and value and end with EOT, unlike the SOH-ended tags
        // elsewhere.
        String status = MessageType.DEFAULT.code + Delimiters.DC2 + FieldKey.RETURN_STATUS.code + "^1" + Delimiters.EOT
                + FieldKey.RETURN_ERROR_CODE.code + "^E00" + Delimiters.EOT + FieldKey.RETURN_ERROR_MSG.code + "^4f4b" + Delimiters.EOT + Delimiters.NAK + Delimiters.DC1;
        // The 999999 tag has no FieldKey, so the parser must drop it; the assert on size below
        // counts on that.
        String order = MessageType.ORDER.code + Delimiters.DC2 + tag(FieldKey.STOCK_CODE, "0005.HK") + tag(FieldKey.PRICE, "12.5") + "999999=x" + Delimiters.SOH + Delimiters.NAK + Delimiters.DC1;
        Message2 m = parse(HEADER + status + order);
        // The UO1R message type maps to the NewOrder action.
        assertEquals(ActionType.NewOrder, m.type);
        assertEquals("SRV", m.sender);
        // Return status 1 sets complete. The error code becomes remark, and the error message
        // becomes text.
        assertTrue(m.complete);
        assertEquals("E00", m.remark);
        assertEquals("OK", m.text);
        FieldMap fields = m.findFieldMap(MessageType.ORDER);
        assertEquals("0005.HK", fields.getRawString(FieldKey.STOCK_CODE));
        assertEquals(12.5, fields.getDouble(FieldKey.PRICE), 0);
        // Only the stock code and price remain; the unknown tag was not kept.
        assertEquals(2, fields.values.size());
    }

    @Test
    public void headerWithoutBodyOrTypeGivesNull() {
        // A header with no blocks parses to null.
        assertNull(parse(HEADER));
        Message2 failed = parse(HEADER + MessageType.DEFAULT.code + Delimiters.DC2 + FieldKey.RETURN_STATUS.code + "^0" + Delimiters.EOT + Delimiters.NAK + Delimiters.DC1);
        // Return status 0 still gives a message, but one marked incomplete.
        assertFalse(failed.complete);
        // No message type in the header and a block of type 5: the parser returns null.
        assertNull(parse(tag(FieldKey.BEGIN_STRING, "FIX.4.3") + Delimiters.ENQ + "5" + Delimiters.DC2 + Delimiters.NAK + Delimiters.DC1));
    }
}
