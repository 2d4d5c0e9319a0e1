/*
 * Models one protocol message: header fields, a raw body, and an ordered list of RequestGroups,
 * each holding FieldMaps. Readers reach data through findGroup, then RequestGroup.getFirst, then
 * typed FieldMap getters. getDate and getQueryDate use that path on the DEFAULT group. applyField
 * copies single fields into a SymbolRecord, and parseGroups turns a '^'/'~' delimited byte body
 * into NamedRecords. Every constructor calls reset first so header fields start from fixed
 * defaults.
 */
package app.protocol;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import app.market.NamedRecord;
import app.market.SymbolRecord;
import app.util2.DataUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class Message2 {
    /**
     * Groups are kept in the order added. findGroup returns the first match, so an earlier group
     * of a type hides later ones from findFieldMap.
     */
    public final ArrayList groups = new ArrayList();
    public byte[] body;
    public String beginString;
    public boolean complete;
    public String exchange;
    public int rejectCode;
    public String reference;
    public String remark;
    public int seqNo;
    public String sender;
    public int status;
    public String target;
    public String text;
    public ActionType type;

    /**
     * Copies the one value stored under fieldKey into the matching SymbolRecord field. Most fields
     * take the trimmed raw string, lastPrice goes through getDouble and market through the
     * hex-decoding getString. Keys whose ordinal is not listed leave the record unchanged. Because
     * the cases are ordinals, reordering FieldKey constants silently remaps them.
     */
    public static void applyField(FieldMap fieldMap, FieldKey fieldKey, SymbolRecord symbolRecord) {
        if (fieldKey != FieldKey.None) {
            // The record field is chosen by the key's position in FieldKey
            switch (fieldKey.ordinal()) {
                case 91:
                    symbolRecord.securityType = fieldMap.getRawString(fieldKey);
                    return;
                case 234:
                    symbolRecord.suspendFlag = fieldMap.getRawString(fieldKey);
                    return;
                case 331:
                    symbolRecord.warrantFlag = fieldMap.getRawString(fieldKey);
                    return;
                case 340:
                    symbolRecord.marginFlag = fieldMap.getRawString(fieldKey);
                    return;
                case 345:
                    symbolRecord.currency = fieldMap.getRawString(fieldKey);
                    return;
                case 398:
                    // getDouble(fieldKey) falls back to NaN when the key is absent or unparsable.
                    symbolRecord.lastPrice = fieldMap.getDouble(fieldKey);
                    return;
                case 101:
                    symbolRecord.adrFlag = fieldMap.getRawString(fieldKey);
                    return;
                case 102:
                    symbolRecord.etfFlag = fieldMap.getRawString(fieldKey);
                    return;
                case 103:
                    symbolRecord.shortFlag = fieldMap.getRawString(fieldKey);
                    return;
                case 104:
                    symbolRecord.tradeFlag = fieldMap.getRawString(fieldKey);
                    return;
                case 289:
                    symbolRecord.exchange = fieldMap.getRawString(fieldKey);
                    return;
                case 290:
                    symbolRecord.name = fieldMap.getRawString(fieldKey);
                    return;
                case 291:
                    // market is the one field read through getString, so its stored text must be
                    // hex-encoded.
                    symbolRecord.market = fieldMap.getString(fieldKey);
                    return;
                default:
                    return;
            }
        }
    }

    public Message2() {
        reset();
    }

    public Message2(ActionType actionType, String str) {
        reset();
        this.type = actionType;
        this.reference = str;
    }

    public Message2(ActionType actionType) {
        reset();
        this.type = actionType;
    }

    /**
     * Returns null both when no group of the type exists and when the first such group holds no
     * FieldMap.
     */
    public final FieldMap findFieldMap(MessageType messageType) {
        RequestGroup requestGroup = findGroup(messageType);
        return requestGroup != null ? requestGroup.getFirst() : null;
    }

    /**
     * Reads QUERY_TIME_VER2 from the first field map of the DEFAULT group, falling back to CompatUtils.epochDate()
     * when the group, map or key is missing.
     */
    public final Date getQueryDate(int i) {
        Date date = CompatUtils.epochDate();
        FieldMap findFieldMap = findFieldMap(MessageType.DEFAULT);
        return (findFieldMap == null || !findFieldMap.containsKey(FieldKey.QUERY_TIME_VER2)) ? date : findFieldMap.getDate(FieldKey.QUERY_TIME_VER2, "yyyyMMdd-HHmmss", i);
    }

    /**
     * Same lookup as getQueryDate but on the QUERY_TIME key, with the same pattern and i passed
     * through to DataUtils.parseDate.
     */
    public final Date getDate(int i) {
        Date date = CompatUtils.epochDate();
        FieldMap findFieldMap = findFieldMap(MessageType.DEFAULT);
        return (findFieldMap == null || !findFieldMap.containsKey(FieldKey.QUERY_TIME)) ? date : findFieldMap.getDate(FieldKey.QUERY_TIME, "yyyyMMdd-HHmmss", i);
    }

    /**
     * Clears only header fields and body; groups already added are kept. Integer.MIN_VALUE marks
     * seqNo, rejectCode and status as unset.
     */
    public final void reset() {
        this.body = null;
        this.beginString = "FIX.4.3";
        this.type = ActionType.None;
        this.sender = "";
        this.target = "";
        this.exchange = "SE";
        this.seqNo = Integer.MIN_VALUE;
        this.rejectCode = Integer.MIN_VALUE;
        this.status = Integer.MIN_VALUE;
        this.reference = null;
        this.complete = false;
        this.remark = "";
        this.text = "";
    }

    public final boolean isBodyEmpty() {
        return this.body == null || this.body.length == 0;
    }

    // Records are separated by '^', their fields by '~'
    public static ArrayList parseGroups(byte[] bArr) {
        // Null or empty input gives null, while input with no valid record gives an empty list.
        if (!(bArr == null || bArr.length == 0)) {
            ArrayList arrayList = new ArrayList();
            int i = 0;
            do {
                int indexOfByte = DataUtils.indexOfByte(bArr, (byte) 94, i);
                if (indexOfByte == -1) {
                    // With no further '^', the last record runs to the end of the array.
                    indexOfByte = bArr.length;
                }
                String bytesToString = DataUtils.bytesToString(bArr, i, indexOfByte - i);
                if (!TextUtils.isEmpty(bytesToString)) {
                    String[] split = bytesToString.split("~");
                    // Records with fewer than three fields are skipped. Field 0 names the record,
                    // 1 is displayName, 2 is description and 3 is enabled; extra fields are
                    // ignored. For "A~B~C~T", the record is named A, has displayName B and
                    // description C, and enabled comes from toBooleanTF("T", false).
                    if (split.length > 2) {
                        NamedRecord namedRecord = new NamedRecord(split[0]);
                        for (int i2 = 0; i2 < split.length; i2++) {
                            bytesToString = split[i2];
                            if (i2 != 1) {
                                if (i2 != 2) {
                                    if (i2 == 3) {
                                        namedRecord.enabled = DataUtils.toBooleanTF(bytesToString, false);
                                    }
                                } else {
                                    namedRecord.description = bytesToString;
                                }
                            } else {
                                namedRecord.displayName = bytesToString;
                            }
                        }
                        arrayList.add(namedRecord);
                    }
                }
                i = indexOfByte + 1;
            } while (i > 0 && i < bArr.length);
            return arrayList;
        }
        return null;
    }

    /**
     * Returns every group of the type in insertion order, and an empty list for None.
     */
    public final ArrayList findGroups(MessageType messageType) {
        ArrayList arrayList = new ArrayList();
        if (messageType.equals(MessageType.None)) {
            return arrayList;
        }
        Iterator it = this.groups.iterator();
        while (it.hasNext()) {
            RequestGroup requestGroup = (RequestGroup) it.next();
            if (requestGroup.type.equals(messageType)) {
                arrayList.add(requestGroup);
            }
        }
        return arrayList;
    }

    /**
     * Holds the groups lock while scanning. A None lookup returns null without scanning.
     */
    public final RequestGroup findGroup(MessageType messageType) {
        if (messageType.equals(MessageType.None)) {
            return null;
        }
        synchronized (this.groups) {
            Iterator it = this.groups.iterator();
            while (it.hasNext()) {
                RequestGroup requestGroup = (RequestGroup) it.next();
                if (requestGroup.type.equals(messageType)) {
                    return requestGroup;
                }
            }
            return null;
        }
    }

    public final void addGroup(RequestGroup requestGroup) {
        // No duplicate check, so several groups of one type may coexist.
        this.groups.add(requestGroup);
    }
}
