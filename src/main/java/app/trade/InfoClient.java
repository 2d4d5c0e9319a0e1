/*
 * Decodes market info messages one field at a time into shared Quote2 objects and market state,
 * and raises a change notification for each field it updates. Messages arrive through
 * recordLatency, which passes most message types to applySubscriptions. That method applies the
 * fixed defaultIds first, in list order, then every other field, then recurses into nested history
 * messages, sending each field id to applyField. applyField resolves the target quote and tries a
 * Hong Kong switch, then a Vietnam switch, then a shared switch, and stops at the first one that
 * claims the id. Helper methods parse the delimited list fields into snapshot, chart, broker,
 * depth and link lists, working on symbolStore, orderStore and quoteStore inherited from
 * TradeSession.
 */
package app.trade;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

import androidx.fragment.app.EnumInts;

import app.config2.TickSizeTable;
import app.data.DayBar;
import app.data.DepthEntry;
import app.data.TradeSchedule;
import app.lang.Language;
import app.message.CodeEntry;
import app.message.Delimiters;
import app.message.FieldSpec;
import app.message.MessageFields;
import app.message.Stamp;
import app.message.TaggedList;
import app.message.PrioritizedEntry;
import app.message2.MarketData;
import app.model2.OrderField;
import app.model2.Exchange;
import app.model2.MarketCode;
import app.model2.PriceChange;
import app.order.StockPosition;
import app.quote3.Bar;
import app.quote3.Quote2;
import app.quote3.Snapshot;
import app.quote3.Quote3;
import app.quote3.Trade;
import app.quote3.TradeRecord;
import app.res.BaseApplication;
import app.settings.MarketDataStore;
import app.settings.MarketState;
import app.util.AppHelper;
import app.util2.DataUtils;
import model.BaseRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Holds only the application handle, the tick table and the default id list. Every decoded value
 * is written into Quote2, Snapshot or MarketData objects owned by the inherited stores, so
 * repeated messages update the same shared objects rather than building new ones.
 */
public final class InfoClient extends TradeSession {
    /**
     * Application instance taken from BaseApplication.appContext by cast; recordLatency uses its
     * displayHelper to post one BaseRecord for each matched reply.
     */
    public final BaseApplication hub;
    /**
     * Singleton tick-size table used to step prices by one tick, keyed by the quote's spreadCode
     * as a decimal string, in applyIntervalValues and in the field 1406 branch of applyField.
     */
    public final TickSizeTable ratioCalc;
    /**
     * Field ids that applySubscriptions applies before any other field of a message, in this
     * order. The order matters to later branches: 1 sets recType, which the Vietnam nominal scale
     * and applyMonthChart read; 9 sets the exchange, checked by the Vietnam field 304 branch; 153
     * sets spreadCode, which the bid and ask ladders need; 2144 sets futureState before 38 tests
     * it.
     */
    public final ArrayList defaultIds = new ArrayList();

    public InfoClient() {
        this.hub = (BaseApplication) BaseApplication.appContext;
        this.ratioCalc = TickSizeTable.getInstance();

        // Filled under the list's own lock and cleared first, so the list holds exactly these nine
        // ids after construction.
        synchronized (this.defaultIds) {
            this.defaultIds.clear();
            this.defaultIds.add(Integer.valueOf(1));
            this.defaultIds.add(Integer.valueOf(8));
            this.defaultIds.add(Integer.valueOf(9));
            this.defaultIds.add(Integer.valueOf(24));
            this.defaultIds.add(Integer.valueOf(153));
            this.defaultIds.add(Integer.valueOf(2113));
            this.defaultIds.add(Integer.valueOf(2144));
            this.defaultIds.add(Integer.valueOf(38));
            this.defaultIds.add(Integer.valueOf(1949));
        }
        // A new InfoProcessThread bound to this client is started only when workerThread is null
        // or has terminated; a thread that is still running is left in place.
        if (workerThread == null || workerThread.getState() == Thread.State.TERMINATED) {
            workerThread = new InfoProcessThread(this);
            workerThread.start();
        }
    }

    /**
     * Reads a string field shaped as a header and a braced body separated by Delimiters.comma,
     * builds one Trade per well-formed record, and replaces snapshot.entries with them. Any shape
     * mismatch leaves the snapshot untouched.
     */
    public static void applyDailyPoints(MessageFields msg, Integer fid, Quote2 target) {
        if (msg != null && target != null && fid != Integer.MIN_VALUE) {
            boolean changed = false;
            String dataStr = msg.getString(fid, false);
            ArrayList rawData = null;

            if (dataStr != null && dataStr.length() > 0) {
                // The split must give exactly two chunks, the count header and the braced body; a
                // body that contains another Delimiters.comma makes the chunk count differ and the
                // whole field is ignored.
                String[] chunks = dataStr.split(Delimiters.comma);

                if (chunks.length == Integer.parseInt("2")) {
                    String header = DataUtils.trimEnd(chunks[Integer.parseInt("0")], Delimiters.groupSep);
                    // The header has trailing Delimiters.groupSep characters trimmed, then is
                    // parsed as an int that defaults to 0 when it is not numeric.
                    int expectedCount = DataUtils.toIntOr(Integer.parseInt("0"), header, false);
                    String body = DataUtils.stripBraces(chunks[Integer.parseInt("1")]);
                    String[] extracted = body.split(Delimiters.recordSep);

                    // The announced count must equal the number of raw records before any record
                    // is checked. For example, a header of 3 with two records discards the whole
                    // field, while a malformed record among three is only skipped later.
                    if (expectedCount == extracted.length) {
                        rawData = new ArrayList();

                        for (String item : extracted) {
                            // Each record must split into exactly two parts on Delimiters.unitSep:
                            // an integer value, which defaults to 0, and a two-part tag joined by
                            // "-".
                            String[] pair = item.split(Delimiters.unitSep);

                            if (pair.length == Integer.parseInt("2")) {
                                int val = DataUtils.toIntOr(Integer.parseInt("0"), pair[Integer.parseInt("0")], false);
                                String tag = pair[Integer.parseInt("1")];
                                String[] tagParts = tag.split("-");

                                if (tagParts.length == Integer.parseInt("2")) {
                                    // The tag's halves are swapped around a slash, so a tag
                                    // "03-15" becomes the label "15/03"; tags without exactly one
                                    // "-" are dropped.
                                    String label = tagParts[Integer.parseInt("1")] + "/" + tagParts[Integer.parseInt("0")];
                                    rawData.add(new CodeEntry(label, val));
                                }
                            }
                        }
                    }
                }
            }
            // Skipped when no record survived, so an all-malformed body keeps the previous entries
            // instead of clearing them.
            if (rawData != null && rawData.size() > 0) {
                ArrayList results = new ArrayList();

                for (Object obj : rawData) {
                    CodeEntry item = (CodeEntry) obj;
                    // Every Trade gets the same CompatUtils.epochDate() value; only the code and
                    // label from each CodeEntry differ between entries.
                    Date date = CompatUtils.epochDate();
                    results.add(new Trade(item.code, item.label, date));
                }
                Snapshot snap = target.snapshot;

                // Clear and add run under the entries lock so readers that lock the same list
                // never see a half-replaced set.
                synchronized (snap.entries) {
                    if (snap.entries.size() > 0) {
                        changed = true;
                        snap.entries.clear();
                    }
                    if (results.size() > 0) {
                        changed = true;
                        snap.entries.addAll(results);
                    }
                }
                // Fires only when something was cleared or added, which includes re-sending an
                // identical non-empty list, since the old entries are cleared first.
                if (changed) snap.notifyChanged(OrderField.XLabels);
            }
        }
    }

    /**
     * Takes the third list of a three-column integer table and makes it the snapshot's sources
     * list; tables of any other width are ignored.
     */
    public static void applyPricePoints(MessageFields msg, Integer fid, Quote2 target) {
        if (msg != null && target != null && fid != Integer.MIN_VALUE) {
            ArrayList result = msg.getIntTable(fid);
            ArrayList labels = null;
            boolean changed = false;

            // Only the column at index 2 is used; the first two columns of the table are read
            // past.
            if (result != null && result.size() == Integer.parseInt("3")) {
                labels = (ArrayList) result.get(Integer.parseInt("2"));
                Snapshot snap = target.snapshot;

                // Old sources are cleared and the new labels added under the sources lock. An
                // empty third column still clears existing sources and notifies PricePoints.
                synchronized (snap.sources) {
                    if (snap.sources.size() > 0) {
                        changed = true;
                        snap.sources.clear();
                    }
                    if (labels != null && labels.size() > 0) {
                        changed = true;
                        snap.sources.addAll(labels);
                    }
                }
                if (changed) snap.notifyChanged(OrderField.PricePoints);
            }
        }
    }

    /**
     * Uses a three-column integer table: column 0 replaces snapshot.tags and column 2 goes to
     * setTurnoverPoints. Column 1 is not read.
     */
    public static void applyFundFlowPoints(MessageFields msg, Integer fid, Quote2 target) {
        if (msg != null && target != null && fid != Integer.MIN_VALUE) {
            ArrayList result = msg.getIntTable(fid);

            if (result != null && result.size() == Integer.parseInt("3")) {
                ArrayList xlabels = (ArrayList) result.get(Integer.parseInt("0"));
                Snapshot snap = target.snapshot;
                boolean changed = false;

                // Replacement happens under the tags lock; FundFlowPoints is notified only when
                // old tags were removed or new ones added.
                synchronized (snap.tags) {
                    if (snap.tags.size() > 0) {
                        changed = true;
                        snap.tags.clear();
                    }
                    if (xlabels != null && xlabels.size() > 0) {
                        changed = true;
                        snap.tags.addAll(xlabels);
                    }
                }
                if (changed) snap.notifyChanged(OrderField.FundFlowPoints);
                // setTurnoverPoints receives column 2 on every call that passes the width check,
                // whether or not the tags changed.
                ArrayList bars = (ArrayList) result.get(Integer.parseInt("2"));
                snap.setTurnoverPoints(bars);
            }
        }
    }

    /**
     * Rebuilds target.hlBrokers from a tagged list. The list is sized to the announced high mark
     * by trimming or zero-padding, and the parsed broker ids are appended after that.
     */
    public static void applyHighLowBrokers(MessageFields msg, Integer fid, Quote2 target) {
        if (msg != null && target != null && fid != Integer.MIN_VALUE) {
            TaggedList stamp = msg.getTaggedList(fid);

            if (stamp != null) {
                ArrayList parsed = new ArrayList();

                for (Object item : stamp.list) {
                    String token = (String) item;
                    // Non-numeric tokens become 0, so they still take a slot in the appended run
                    // instead of being dropped.
                    int id = DataUtils.toIntOr(Integer.parseInt("0"), token, false);
                    parsed.add(id);
                }
                // stateID and contentID of the tagged list act as the low and high marks; low is
                // only tested for being non-zero.
                int low = stamp.stateID;
                int high = stamp.contentID;
                synchronized (target.hlBrokers) {
                    int capacity = target.hlBrokers.size();

                    // When either mark is 0 the existing list is cleared before the append, so a
                    // tagged list with a zero mark fully replaces the brokers.
                    if (low != Integer.parseInt("0") && high != Integer.parseInt("0")) {
                        // Example: with five existing entries and high 3, indices 4 and 3 are
                        // removed and three entries remain before the new ids are appended.
                        if (high < capacity) {
                            // trim the list down to the announced size
                            while (--capacity >= high)
                                target.hlBrokers.remove(capacity);
                        } else {
                            // Example: with two entries and high 4, two zeros are added, so the
                            // appended ids start at index 4.
                            while (capacity < high) {
                                target.hlBrokers.add(0);
                                ++capacity;
                            }
                        }
                    } else target.hlBrokers.clear();
                    // The append runs inside the hlBrokers lock, so the resize and the append
                    // appear to other lock holders as one step.
                    if (parsed.size() > 0) target.hlBrokers.addAll(parsed);
                }
                // HLBrokers is notified on every call that had a non-null tagged list, even when
                // the list ended up unchanged.
                target.notifyChanged(OrderField.HLBrokers);
            }
        }
    }

    /**
     * Parses a three-segment string (start index, end index, braced block of records) into
     * DepthEntry rows, then converts them to Bars for target.setMinTickCharts.
     */
    public static void applyDepthLevels(MessageFields msg, Integer fid, Quote2 target) {
        if (msg != null && fid != Integer.MIN_VALUE && target != null) {
            String raw = msg.getString(fid, false);
            int startIdx = Integer.parseInt("0");
            int endIdx = Integer.parseInt("0");
            String dataBlock = null;

            if (!TextUtils.isEmpty(raw)) {
                // Exactly three segments on Delimiters.groupSep are required; otherwise dataBlock
                // stays null and the quote is not touched.
                String[] segments = raw.split(Delimiters.groupSep);

                if (segments.length == Integer.parseInt("3") && segments[Integer.parseInt("2")] != null) {
                    // Both indices default to 0 when not numeric.
                    startIdx = DataUtils.toIntOr(Integer.parseInt("0"), segments[Integer.parseInt("0")], false);
                    endIdx = DataUtils.toIntOr(Integer.parseInt("0"), segments[Integer.parseInt("1")], false);
                    String rawBlock = segments[Integer.parseInt("2")];

                    // The block's first character is dropped before the braces are stripped; a
                    // block of one character or less becomes empty.
                    if (rawBlock.length() > Integer.parseInt("1")) {
                        rawBlock = rawBlock.substring(Integer.parseInt("1"));
                    } else {
                        rawBlock = "";
                    }
                    dataBlock = DataUtils.stripBraces(rawBlock);
                }
            }
            TaggedList depthWrapper = null;
            if (dataBlock != null) {
                // Each Delimiters.recordSep record is one level. String.split returns at least one
                // element, so a wrapper is created whenever a block was found.
                String[] levels = dataBlock.split(Delimiters.recordSep);

                if (levels.length > Integer.parseInt("0")) {
                    depthWrapper = new TaggedList(null, startIdx, endIdx);

                    for (int i = Integer.parseInt("0"); i < levels.length; i++) {
                        // Row indices count up from endIdx, so the first record gets index endIdx,
                        // the next endIdx + 1, and so on.
                        int idx = endIdx + i;
                        String itemStr = levels[i];
                        DepthEntry entry = null;
                        // Empty records and negative indices produce no entry; the loop still
                        // advances, so later rows keep their computed index.
                        if (idx != Integer.MIN_VALUE && idx >= Integer.parseInt("0") && !TextUtils.isEmpty(itemStr)) {
                            String[] cols = itemStr.split(Delimiters.unitSep);

                            // A row needs at least five Delimiters.unitSep columns. Each is parsed
                            // as a double, with NaN for non-numeric text, and extra columns are
                            // ignored.
                            if (cols.length >= Integer.parseInt("5")) {
                                double p0 = DataUtils.toDoubleOr(Double.NaN, cols[Integer.parseInt("0")], false);
                                double p1 = DataUtils.toDoubleOr(Double.NaN, cols[Integer.parseInt("1")], false);
                                double p2 = DataUtils.toDoubleOr(Double.NaN, cols[Integer.parseInt("2")], false);
                                double p3 = DataUtils.toDoubleOr(Double.NaN, cols[Integer.parseInt("3")], false);
                                double p4 = DataUtils.toDoubleOr(Double.NaN, cols[Integer.parseInt("4")], false);
                                entry = new DepthEntry(idx, p0, p1, p2, p3, p4);
                            }
                        }
                        if (entry != null) {
                            synchronized (depthWrapper.list) {
                                depthWrapper.list.add(entry);
                            }
                        }
                    }
                }
            }
            // Each DepthEntry becomes a Bar built from index, close and volume, with open, high
            // and low set as raw values afterwards.
            if (depthWrapper != null) {
                ArrayList bars = new ArrayList();

                for (Object obj : depthWrapper.list) {
                    DepthEntry item = (DepthEntry) obj;
                    Bar chart = new Bar(item.index, item.close, item.volume);
                    chart.setRawOpen(item.open);
                    chart.setRawHigh(item.high);
                    chart.setRawLow(item.low);
                    bars.add(chart);
                }
                // The wrapper's stateID and contentID carry startIdx and endIdx. The call is made
                // even when every row was skipped, passing an empty bar list.
                target.setMinTickCharts(bars, depthWrapper.stateID, depthWrapper.contentID);
            }
        }
    }

    /**
     * Parses a "value, index" pair for one depth level and hands it to target.setEntryTrades. The
     * flag is passed through to setEntryTrades; applyField sets it for one group of field ids and
     * clears it for the other.
     */
    public static void applyVolumeValue(boolean flag, MessageFields msg, Integer fid, Quote2 target) {
        if (msg != null && target != null && fid != Integer.MIN_VALUE) {
            String rawStr = msg.getString(fid, true);
            Stamp stamp = null;
            if (rawStr != null && rawStr.length() > Integer.parseInt("0")) {
                // The field must hold exactly two Delimiters.unitSep parts, the value with an
                // optional magnitude suffix and an integer index.
                String[] segments = rawStr.split(Delimiters.unitSep);
                if (segments.length == Integer.parseInt("2")) {
                    long value = 0L;
                    String valStr = segments[Integer.parseInt("0")];

                    if (!TextUtils.isEmpty(valStr)) {
                        // The last character decides the parse: a digit means the whole string is
                        // a number, anything else is treated as a magnitude suffix.
                        char suffix = valStr.charAt(valStr.length() - Integer.parseInt("1"));
                        if (Character.isDigit(suffix)) {
                            // The value is parsed as a double and truncated to long, so "1234.9"
                            // becomes 1234.
                            value = (long) DataUtils.toDoubleOr(0.0, valStr, false);
                        } else {
                            // The number part is everything before the suffix, defaulting to 0.0
                            // when it is not numeric.
                            double numberPart = DataUtils.toDoubleOr(0.0, valStr.substring(0, valStr.length() - Integer.parseInt("1")), false);
                            double multiplier = 0.0;
                            switch (suffix) {
                                case 'k':
                                    multiplier = 1000.0;
                                    break;
                                case 'm':
                                    multiplier = 1000.0 * 1000.0;
                                    break;
                                case 'b':
                                    multiplier = 1000.0 * 1000.0 * 1000.0;
                                    break;
                                case 't':
                                    multiplier = 1000.0 * 1000.0 * 1000.0 * 1000.0;
                                    break;
                                case 'K':
                                    multiplier = 1000.0;
                                    break;
                                case 'M':
                                    multiplier = 1000.0 * 1000.0;
                                    break;
                                case 'B':
                                    multiplier = 1000.0 * 1000.0 * 1000.0;
                                    break;
                                case 'T':
                                    multiplier = 1000.0 * 1000.0 * 1000.0 * 1000.0;
                                    break;
                            }
                            // Lower and upper case suffixes scale alike. "1.5m" gives 1.5 ×
                            // 1000000 = 1500000 and "2K" gives 2000. An unknown suffix leaves the
                            // number unscaled, so "12x" gives 12.
                            if (multiplier != 0.0) value = (long) (numberPart * multiplier);
                            else value = (long) numberPart;
                        }
                    }
                    // The second part is parsed as an int that defaults to 0.
                    int index = DataUtils.toIntOr(Integer.parseInt("0"), segments[Integer.parseInt("1")], false);
                    stamp = new Stamp(index, value);
                }
            }
            // The depth level comes from the field id through getInfoLevelOf; ids outside that
            // table give Integer.MIN_VALUE and nothing is written.
            int periodIndex = getInfoLevelOf(fid);
            if (stamp != null && periodIndex != Integer.MIN_VALUE)
                target.setEntryTrades(flag, periodIndex, stamp.millis, stamp.code);
        }
    }

    /**
     * Applies every field of a message, and then of each nested history message, through
     * applyField, subject to a snapshot gate.
     */
    public final void applySubscriptions(MessageFields msg) {
        if (msg == null) return;

        boolean snapPackEnabled = FeatureConfig.isSnapPackActive();
        boolean isMainHk = false;

        boolean isSnapshot = false;
        // The gate is open unless the snap pack feature is active and the block size is not 1 and
        // the symbol is not an sm code; for example, a block size of 2 on a normal symbol with
        // snap pack on closes it.
        if (snapPackEnabled && msg.blockSize != Integer.parseInt("1") && !AppHelper.isSmCode(msg.stringValue))
            isSnapshot = false;
        else isSnapshot = true;

        // With the gate closed, only field 443 of the "MAIN.HKG" symbol is still applied, which
        // carries the market status text used by the day-begin flags.
        isMainHk = AppHelper.isSameSymbol(msg.stringValue, "MAIN.HKG");
        // Default ids go first, in list order, so fields that other branches depend on (recType,
        // exchange, spreadCode, futureState) are set before the rest.
        for (Object obj : this.defaultIds) {
            Integer fid = (Integer) obj;

            if (msg.fields.containsKey(fid)) {
                // && binds tighter than ||, so this reads as: gate open, or (MAIN.HKG and field
                // 443).
                if (isSnapshot || isMainHk && fid == 443)
                    applyField(msg, fid);
            }
        }
        // The second pass covers the remaining keys and skips default ids, so no field is applied
        // twice from one message.
        for (Object obj : msg.fields.keySet()) {
            Integer fid = (Integer) obj;
            if (this.defaultIds.contains(fid)) continue;

            if (isSnapshot || isMainHk && fid == 443)
                applyField(msg, fid);
        }
        // Nested messages are applied recursively after the parent's own fields, each with its own
        // gate decision.
        ArrayList nodes = msg.history;
        boolean hasNodes = nodes.size() > Integer.parseInt("0");
        if (hasNodes) {
            int size = nodes.size();
            for (int i = 0; i < size; i++) {
                MessageFields node = (MessageFields) nodes.get(i);
                if (node != null) applySubscriptions(node);
            }
        }
    }

    /**
     * Entry point for a decoded message. It applies the message's fields and, for reply types 14
     * and 31, records request latency and posts a completion record.
     */
    public final void recordLatency(MessageFields msg) {
        if (msg == null) return;
        int typeId = msg.intDefault;
        MarketState store = orderStore;
        // Type 1 applies nothing. Every type not listed here goes through applySubscriptions,
        // including 14 and 31, so their fields are already on the quotes when the latency step
        // runs.
        switch (typeId) {
            case 1: {
                break;
            }
            case 12: {
                if (!TextUtils.isEmpty(msg.stringValue))
                    applyField(msg, -Integer.parseInt("1"));
                break;
            }
            default: {
                applySubscriptions(msg);
                break;
            }
        }
        boolean valid = false;

        // Only types 14 and 31 are treated as replies to a tracked request.
        if (typeId == Integer.parseInt("14") || typeId == Integer.parseInt("31")) {
            valid = true;
        }
        if (valid) {
            // The pending request is found by msg.lastInt; when none is registered, the reply is
            // not measured and nothing is released.
            app.action.BaseRecord entry = store.findTradeCode(msg.lastInt);
            if (entry != null) {
                boolean found = false;
                String value = msg.stringValue;
                if (!TextUtils.isEmpty(value)) {
                    // The reply counts only if the request's item list contains this symbol, so a
                    // reply for an unrequested symbol leaves the request pending.
                    found = entry.items.contains(value);
                }
                if (found) {
                    // Logged time uses secondsSince with three decimals, while the statistics
                    // below use millisSince, so the two figures differ in unit.
                    double elapsed = CompatUtils.secondsSince(entry.time);
                    String code = msg.stringValue;
                    Object[] argArray = new Object[Integer.parseInt("3")];
                    argArray[Integer.parseInt("0")] = Integer.valueOf(msg.lastInt);
                    argArray[Integer.parseInt("1")] = Double.valueOf(elapsed);
                    argArray[Integer.parseInt("2")] = code;
                    CompatUtils.logDebug("InfoDataMgr", "Info Req Latency [senderID: %d] = %.3f (Symbol:%s)", argArray);
                    store.reqCount++;
                    // reqCount is incremented first, so the mean formula below already divides by
                    // the count that includes this reply.
                    double latency = CompatUtils.millisSince(entry.time);
                    double min = store.latencyMin;
                    // A latencyMin of exactly 0 is treated as not yet set, so the first measured
                    // reply always becomes the minimum.
                    if (min == 0.0 || latency < min) {
                        store.latencyMin = latency;
                    }
                    if (latency > store.latencyMax) {
                        store.latencyMax = latency;
                    }
                    double avg = store.meanRespTime;
                    if (avg != 0.0) {
                        // Running mean: with a previous count of 2 and mean 100 ms, a 130 ms reply
                        // makes reqCount 3 and the mean 100 × 2 / 3 + 130 / 3 = 110. When the
                        // stored mean is 0, the raw latency is stored as is.
                        latency = avg * (store.reqCount - Integer.parseInt("1")) / store.reqCount + (latency / store.reqCount);
                    }
                    store.meanRespTime = latency;
                    // The posted record copies flags, exchange, category and priority from the
                    // request; lastReply is true only when the request's sequence is 1.
                    BaseRecord record = new BaseRecord(entry.flags, true);
                    record.exchange = entry.exchange;
                    record.category = entry.category;
                    record.quantity = entry.priority;
                    record.symbol = msg.stringValue;
                    record.lastReply = entry.sequence == 1;
                    record.time = CompatUtils.now();
                    this.hub.displayHelper.post(record);
                    // The request code is released only after the record is posted, so a later
                    // reply with the same lastInt finds no pending request.
                    store.releaseTradeCode(msg.lastInt);
                }
            }
        }
    }

    /**
     * Interrupts the worker thread started or kept by the constructor and clears the reference
     * when this object is finalized.
     */
    @Override
    public final void finalize()
            throws Throwable {
        if (workerThread != null) {
            workerThread.interrupt();
            workerThread = null;
        }
        super.finalize();
    }

    /**
     * Routes one field id of a message to the matching quote update. Ids below 1 are ignored. The
     * target is a Hong Kong branch, then a Vietnam branch, then a shared branch, and hasValue
     * records whether a market branch claimed the id.
     */
    public final void applyField(MessageFields msg, int fid) {
        if (msg == null || fid < Integer.parseInt("1"))
            return;
        boolean hasValue = false;
        Quote2 compositeV1 = null;

        // For sm codes a new Quote2 is created that this method does not store, so per-quote
        // updates for those messages are not kept. Only the store-level branches (info date, info
        // time, status codes) have lasting effect for them.
        boolean sm = AppHelper.isSmCode(msg.stringValue);
        if (!sm) {
            compositeV1 = this.symbolStore.getStockList(msg.stringValue, true);
        } else {
            compositeV1 = new Quote2(null);
        }
        // The Hong Kong switch sets hasValue to true, and only its default case clears it. Ids
        // listed here therefore never reach the Vietnam or shared switch, even when their case
        // does nothing.
        if (TradeSession.isHongKong) {
            hasValue = true;
            switch (fid) {
                case 6: {
                    short flag = msg.getShort(fid);
                    if (compositeV1.calFlagOpen != flag) {
                        compositeV1.calFlagOpen = flag;
                        compositeV1.notifyChanged(OrderField.CalFlagOpen);
                    }
                    break;
                }
                case 18: {
                    // The text is parsed as a short with 32 as the default; any other value sets
                    // the flag, so an empty or non-numeric field clears it. Field 38 uses the same
                    // 32 when it resets calFlagOpen.
                    boolean disabled = DataUtils.toShortOr(msg.getString(fid, false), (short) 32) != 32;
                    if (compositeV1.atFlagBid != disabled) {
                        compositeV1.atFlagBid = disabled;
                        compositeV1.notifyChanged(OrderField.ATFlagBid);
                    }
                    break;
                }
                case 19: {
                    boolean disabled = DataUtils.toShortOr(msg.getString(fid, false), (short) 32) != 32;
                    if (compositeV1.atFlagAsk != disabled) {
                        compositeV1.atFlagAsk = disabled;
                        compositeV1.notifyChanged(OrderField.ATFlagAsk);
                    }
                    break;
                }
                case 24: {
                    String val = msg.getString(fid, false);

                    if (!TextUtils.isEmpty(val)) {
                        // Comparison is case-insensitive: "P" gives type 1, "C" gives 0 and any
                        // other non-empty text gives -1. The theoretical percentage is recomputed
                        // only on a change.
                        String token = val.toUpperCase(Locale.US);
                        short newType = (short) -1;
                        if (token.equals("P")) newType = (short) 1;
                        else if (token.equals("C")) newType = (short) 0;

                        if (compositeV1.wntType != newType) {
                            compositeV1.wntType = newType;
                            compositeV1.notifyChanged(OrderField.WntType);
                            compositeV1.updateTheorePctChg();
                        }
                    }
                    break;
                }
                case 38: {
                    // Trade logs are cleared every time this field arrives. The full reset below
                    // depends on futureState, which field 2144 sets earlier because it precedes 38
                    // in defaultIds.
                    if (compositeV1 != null && fid != Integer.MIN_VALUE) {
                        compositeV1.clearTradeLogs();
                        // With futureState 1, prices become NaN, quantities and trade count become
                        // 0, and the open and auction flags are restored to their cleared values,
                        // notifying only the flags that actually change.
                        if (compositeV1.futureState == 1) {
                            compositeV1.setNominal(Double.NaN);
                            compositeV1.setBidPrice(Double.NaN);
                            compositeV1.setBidQty(0L);
                            compositeV1.setAskPrice(Double.NaN);
                            compositeV1.setAskQty(0L);
                            compositeV1.setVolume(Double.NaN);
                            compositeV1.setPremium(Double.NaN);
                            compositeV1.setOpen(Double.NaN);
                            compositeV1.setHigh(Double.NaN);
                            compositeV1.setLow(Double.NaN);
                            compositeV1.setNumOfTrade(0L);

                            if (compositeV1.calFlagOpen != 32) {
                                compositeV1.calFlagOpen = 32;
                                compositeV1.notifyChanged(OrderField.CalFlagOpen);
                            }
                            if (compositeV1.atFlagBid) {
                                compositeV1.atFlagBid = false;
                                compositeV1.notifyChanged(OrderField.ATFlagBid);
                            }
                            if (compositeV1.atFlagAsk) {
                                compositeV1.atFlagAsk = false;
                                compositeV1.notifyChanged(OrderField.ATFlagAsk);
                            }
                        }
                    }
                    break;
                }
                case 43: {
                    short flag = msg.getShort(fid);
                    if (compositeV1.cbbcType != flag) {
                        compositeV1.cbbcType = flag;
                        compositeV1.notifyChanged(OrderField.CBBCType);
                    }
                    break;
                }
                case 151: {
                    String code = msg.getString(fid, false);
                    String currency = compositeV1.currencyCode;
                    // Notification is skipped only when both the old and the new code are non-null
                    // and equal; a null on either side always writes and notifies.
                    if (currency != null && code != null && currency.equals(code)) {
                        break;
                    }
                    compositeV1.currencyCode = code;
                    compositeV1.notifyChanged(OrderField.CurrencyCode);
                    break;
                }
                case 252: {
                    compositeV1.setBidQty(msg.getLong(fid));
                    break;
                }
                case 253: {
                    compositeV1.setAskQty(msg.getLong(fid));
                    break;
                }
                // These ids are claimed by the Hong Kong market with no action, so Vietnam or
                // shared meanings of the same numbers (such as 333 floor or 1967 bid) never apply
                // there.
                case 256:
                case 275:
                case 333:
                case 1852:
                case 1967: {
                    break;
                }
                case 304: {
                    // Setting the nominal is followed by propagateLinks, so warrants linked to
                    // this quote get the new underlying nominal in the same call.
                    compositeV1.setNominal(msg.getDouble(fid));
                    propagateLinks(compositeV1);
                    String code = compositeV1.ric;
                    int precision;
                    // The symbol is normalized with a third argument of 5 for local paths and 1
                    // otherwise, and the partner code is normalized the same way so the store
                    // lookup matches.
                    if (AppHelper.isLocalPath(code)) {
                        precision = 5;
                    } else {
                        precision = 1;
                    }
                    MarketCode none = MarketCode.None;
                    String sym = AppHelper.normalizeCode(code, none, precision);
                    Quote2 future;
                    Quote2 index;

                    // pair each index with its front-month future
                    switch (sym) {
                        case ".HSI":
                            future = this.symbolStore.getStockList(AppHelper.normalizeCode("HSIc1", none, precision), false);
                            index = compositeV1;
                            break;
                        case ".HSCE":
                            future = this.symbolStore.getStockList(AppHelper.normalizeCode("HCEIc1", none, precision), false);
                            index = compositeV1;
                            break;
                        case "HSIc1":
                            index = this.symbolStore.getStockList(AppHelper.normalizeCode(".HSI", none, precision), false);
                            future = compositeV1;
                            break;
                        case "HCEIc1":
                            index = this.symbolStore.getStockList(AppHelper.normalizeCode(".HSCE", none, precision), false);
                            future = compositeV1;
                            break;
                        default:
                            future = null;
                            index = null;
                            break;
                    }
                    // The premium is recomputed whether the index or the future ticked, and is
                    // always stored on the future. An unknown partner symbol leaves it as is.
                    if (index != null && future != null) {
                        double indexPrice;
                        // The index price falls back to prevClose when the nominal is NaN or not
                        // positive, so the premium stays available before the index trades.
                        if (Double.isNaN(index.nominal) || !(index.nominal > 0.0)) {
                            indexPrice = index.prevClose;
                        } else {
                            indexPrice = index.nominal;
                        }
                        double value;
                        if (!Double.isNaN(indexPrice) && indexPrice > 0.0 && !Double.isNaN(future.nominal) && future.nominal > 0.0) {
                            // The factor is 10^0 = 1, so the future price is floored to a whole
                            // number. A future at 18234.6 and an index at 18200.3 give 18234 −
                            // 18200.3 = 33.7; a missing price on either side gives NaN.
                            double factor = (long) Math.pow(10.0, 0);
                            value = Math.floor((long) (future.nominal * factor)) / factor - indexPrice;
                        } else {
                            value = Double.NaN;
                        }
                        if (future.futuresPremium != value) {
                            future.futuresPremium = value;
                            future.notifyChanged(OrderField.FuturesPremium);
                        }
                    }
                    break;
                }
                case 314: {
                    double volume = msg.getDouble(fid);
                    if (compositeV1.iep != volume) {
                        compositeV1.iep = volume;
                        compositeV1.notifyChanged(OrderField.IEP);
                    }
                    break;
                }
                case 332: {
                    double ratio = msg.getDouble(fid);
                    if (compositeV1.cvRatio != ratio) {
                        compositeV1.cvRatio = ratio;
                        compositeV1.notifyChanged(OrderField.CvRatio);
                    }
                    break;
                }
                case 372: {
                    double volume = msg.getDouble(fid);
                    compositeV1.setVolume(volume);
                    break;
                }
                case 373: {
                    double value = msg.getDouble(fid);
                    if (compositeV1.rawValue != value) {
                        compositeV1.rawValue = value;
                        compositeV1.updateValue();
                    }
                    break;
                }
                case 374: {
                    double volume = msg.getDouble(fid);
                    if (compositeV1.iev != volume) {
                        compositeV1.iev = volume;
                        compositeV1.notifyChanged(OrderField.IEV);
                    }
                    break;
                }
                case 381: {
                    double volume = msg.getDouble(fid);
                    if (compositeV1.prevVolume != volume) {
                        compositeV1.prevVolume = volume;
                        compositeV1.notifyChanged(OrderField.PrevVol);
                        // volNetChg is recalculated from the current rawVolume only when
                        // prevVolume changed, and it notifies separately from PrevVol.
                        double val = Quote2.diff(compositeV1.rawVolume, compositeV1.prevVolume);
                        if (compositeV1.volNetChg != val) {
                            compositeV1.volNetChg = val;
                            compositeV1.notifyChanged(OrderField.VolNetChg);
                        }
                    }
                    break;
                }
                case 451:
                case 452: {
                    // The grey market list is read only from the "888800.HK" message; the same ids
                    // on other symbols are claimed and ignored.
                    if (!TextUtils.isEmpty(msg.stringValue) && msg.stringValue.equals("888800.HK")) {
                        applyGreyMarkets(msg, fid);
                    }
                    break;
                }
                case 1107: {
                    Date evt = msg.getDate(fid);
                    compositeV1.setLifeHighDate(evt);
                    break;
                }
                case 1108: {
                    Date evt = msg.getDate(fid);
                    compositeV1.setLifeLowDate(evt);
                    break;
                }
                case 1115: {
                    Date evt = msg.getDate(fid);
                    compositeV1.setPrevCloseDate(evt);
                    break;
                }
                case 1203: {
                    Date evt = msg.getDate(fid);
                    compositeV1.setStartTimeVcm(evt);
                    break;
                }
                case 1204: {
                    Date evt = msg.getDate(fid);
                    compositeV1.setEndTimeVcm(evt);
                    break;
                }
                case 1361: {
                    ArrayList idx = msg.getIntList(fid);
                    // The same integer list parser feeds both sides; the boolean tells setBrokers
                    // that 1361 is one side and 1362 the other.
                    compositeV1.setBrokers(idx, true);
                    break;
                }
                case 1362: {
                    ArrayList idx = msg.getIntList(fid);
                    compositeV1.setBrokers(idx, false);
                    break;
                }
                case 1371:
                case 1372:
                case 1373:
                case 1374:
                case 1375:
                case 2610:
                case 2611:
                case 2612:
                case 2613:
                case 2614: {
                    // These ids are the ten volume levels of one side: 1371–1375 map to levels 0–4
                    // and 2610–2614 to levels 5–9 through getInfoLevelOf.
                    applyVolumeValue(true, msg, fid, compositeV1);
                    break;
                }
                case 1376:
                case 1377:
                case 1378:
                case 1379:
                case 1380:
                case 2615:
                case 2616:
                case 2617:
                case 2618:
                case 2619: {
                    // The other side's ten volume levels, 1376–1380 and 2615–2619, decoded the
                    // same way with the flag false.
                    applyVolumeValue(false, msg, fid, compositeV1);
                    break;
                }
                case 1382: {
                    applyHighLowBrokers(msg, fid, compositeV1);
                    break;
                }
                case 1406: {
                    if (compositeV1 != null && fid != Integer.MIN_VALUE) {
                        // The first element of the list is taken as the highest price and the last
                        // as the lowest; lists with fewer than two values change nothing.
                        ArrayList labels = msg.getDoubleList(fid);
                        if (labels != null && labels.size() >= 2) {
                            double maxVal = (Double) labels.get(0);
                            double minVal = (Double) labels.get(labels.size() - 1);
                            double meanDown = 0.0;
                            int spreadCount;
                            double mean;
                            // With either bound not positive, the mean and spread count become 0
                            // and meanDown stays 0.0, which overwrites earlier values.
                            if (maxVal > 0.0 && minVal > 0.0) {
                                String key = String.format(Locale.US, "%d", Integer.valueOf(compositeV1.spreadCode));
                                double avgPrice = (maxVal + minVal) / 2.0;
                                TickSizeTable tbl = this.ratioCalc;
                                // All tick operations use spreadCode as a decimal string key, so
                                // field 153 must have been applied for these results to use the
                                // right table.
                                double upperBound = tbl.addTick(key, avgPrice);
                                double rounded = tbl.roundToTick(key, avgPrice);
                                meanDown = tbl.subtractTick(key, avgPrice);
                                // Example: a max of 10.50 and a min of 10.00, with findTier
                                // returning 0.05 at 10.00, give (10.50 − 10.00) / 0.05 = 10
                                // spreads; the int cast truncates.
                                spreadCount = (int) ((maxVal - minVal) / tbl.findTier(minVal, key, false));
                                // The mean is the midpoint rounded to a tick, but if rounding
                                // moved it below the midpoint, addTick of the midpoint is used, so
                                // the mean never sits under the midpoint.
                                mean = rounded < avgPrice ? upperBound : rounded;
                            } else {
                                mean = 0.0;
                                spreadCount = 0;
                            }
                            Snapshot vzData = compositeV1.snapshot;
                            // The values go into Snapshot fields named low, close, bid, ask and
                            // count, each with its own notification, and each notifies only when
                            // it changes.
                            if (maxVal != vzData.low) {
                                vzData.low = maxVal;
                                vzData.notifyChanged(OrderField.MaxPrice);
                            }
                            if (minVal != vzData.close) {
                                vzData.close = minVal;
                                vzData.notifyChanged(OrderField.MinPrice);
                            }
                            if (mean != vzData.bid) {
                                vzData.bid = mean;
                                vzData.notifyChanged(OrderField.MeanPrice);
                            }
                            if (meanDown != vzData.ask) {
                                vzData.ask = meanDown;
                                vzData.notifyChanged(OrderField.MeanPriceDown);
                            }
                            if (spreadCount != vzData.count) {
                                vzData.count = spreadCount;
                                vzData.notifyChanged(OrderField.SpreadCount);
                            }
                        }
                    }
                    break;
                }
                case 1407: {
                    applyPricePoints(msg, fid, compositeV1);
                    break;
                }
                case 1409: {
                    applyDailyPoints(msg, fid, compositeV1);
                    break;
                }
                case 1968: {
                    double volume = msg.getDouble(fid);
                    if (compositeV1.imBalQty != volume) {
                        compositeV1.imBalQty = volume;
                        compositeV1.notifyChanged(OrderField.ImBalQty);
                    }
                    break;
                }
                case 2129: {
                    short value = msg.getShort(fid);
                    if (compositeV1.iepvState != value) {
                        compositeV1.iepvState = value;
                        compositeV1.notifyChanged(OrderField.IEPVState);
                    }
                    break;
                }
                case 2144: {
                    // The text is parsed as a short that defaults to 0. Field 38 treats a value of
                    // 1 as the trigger for its full reset.
                    short value = DataUtils.toShortOr(msg.getString(fid, false), (short) 0);
                    if (compositeV1.futureState != value) {
                        compositeV1.futureState = value;
                        compositeV1.notifyChanged(OrderField.FutureState);
                    }
                    break;
                }
                case 2145: {
                    // Only a parsed value of exactly 1 counts as settled; 0, other values and
                    // non-numeric text all clear the flag.
                    boolean settled = DataUtils.toShortOr(msg.getString(fid, false), (short) 0) == 1;
                    if (compositeV1.settleFlagPrevCls != settled) {
                        compositeV1.settleFlagPrevCls = settled;
                        compositeV1.notifyChanged(OrderField.SettleFlagPrevCls);
                    }
                    break;
                }
                case 2146: {
                    boolean settled = DataUtils.toShortOr(msg.getString(fid, false), (short) 0) == 1;
                    if (compositeV1.settleFlagNominal != settled) {
                        compositeV1.settleFlagNominal = settled;
                        compositeV1.notifyChanged(OrderField.SettleFlagNominal);
                    }
                    break;
                }
                case 2154: {
                    short value = msg.getShort(fid);
                    int state;
                    // Raw codes 66, 78 and 83 map to states 2, 4 and 3; everything else, including
                    // a missing value, becomes state 1.
                    if (value == 66) {
                        state = 2;
                    } else if (value == 78) {
                        state = 4;
                    } else if (value == 83) {
                        state = 3;
                    } else {
                        state = 1;
                    }
                    if (compositeV1.imBalState != state) {
                        compositeV1.imBalState = state;
                        compositeV1.notifyChanged(OrderField.ImBalState);
                    }
                    break;
                }
                case 2155: {
                    short value = msg.getShort(fid);
                    if (compositeV1.vcmState != value) {
                        // The reference, upper and lower prices are recomputed before VCMState is
                        // notified, so listeners reading them on that notification see the new
                        // values.
                        compositeV1.vcmState = value;
                        compositeV1.updateRefPriceHk();
                        compositeV1.updateUpperPrice();
                        compositeV1.updateLowerPrice();
                        compositeV1.notifyChanged(OrderField.VCMState);
                    }
                    break;
                }
                case 2164: {
                    if (compositeV1 != null && fid != Integer.MIN_VALUE) {
                        Snapshot vzData = compositeV1.snapshot;
                        ArrayList labels = msg.getDoubleList(fid);
                        double startVal;
                        double endVal;

                        if (labels != null && labels.size() >= 2) {
                            // The first list value becomes the start and the last the end; with
                            // fewer than two values both become NaN and overwrite the snapshot.
                            startVal = (Double) labels.get(0);
                            double lastVal = (Double) labels.get(labels.size() - 1);
                            double limitVal;

                            if (!Double.isNaN(startVal) && startVal > 0.0) {
                                // The limit is minus one third of a positive start: a start of 300
                                // gives −100. A non-positive or NaN start leaves no limit.
                                limitVal = startVal / 3.0 * -1.0;
                            } else {
                                limitVal = Double.NaN;
                            }
                            // The end is capped at the limit: with a limit of −100, a last value
                            // of −40 becomes −100 while −150 stays −150. NaN in either bypasses
                            // the cap.
                            endVal = Double.isNaN(lastVal) || Double.isNaN(limitVal) || !(lastVal > limitVal) ? lastVal : limitVal;
                        } else {
                            startVal = Double.NaN;
                            endVal = Double.NaN;
                        }
                        if (startVal != vzData.open) {
                            vzData.open = startVal;
                            vzData.notifyChanged(OrderField.MaxVolume);
                        }
                        if (endVal != vzData.high) {
                            vzData.high = endVal;
                            vzData.notifyChanged(OrderField.MinVolume);
                        }
                    }
                    break;
                }
                case 2182: {
                    applyFundFlowPoints(msg, fid, compositeV1);
                    break;
                }
                case 2260: {
                    double volume = msg.getDouble(fid);
                    if (compositeV1.afeFundFlow != volume) {
                        compositeV1.afeFundFlow = volume;
                        compositeV1.notifyChanged(OrderField.AFEFundFlow);
                    }
                    break;
                }
                case 2554: {
                    double val = msg.getDouble(fid);
                    // Each raw VCM, CAS or estimate price notifies its own field and then
                    // recomputes only the derived price it feeds: lower, upper or reference.
                    if (compositeV1.rawLowerPriceVcm != val) {
                        compositeV1.rawLowerPriceVcm = val;
                        compositeV1.notifyChanged(OrderField.LowerPriceVCM);
                        compositeV1.updateLowerPrice();
                    }
                    break;
                }
                case 2555: {
                    double val = msg.getDouble(fid);
                    if (compositeV1.rawUpperPriceVcm != val) {
                        compositeV1.rawUpperPriceVcm = val;
                        compositeV1.notifyChanged(OrderField.UpperPriceVCM);
                        compositeV1.updateUpperPrice();
                    }
                    break;
                }
                case 2556: {
                    double val = msg.getDouble(fid);
                    if (compositeV1.rawRefPriceCas != val) {
                        compositeV1.rawRefPriceCas = val;
                        compositeV1.notifyChanged(OrderField.RefPriceCAS);
                        compositeV1.updateRefPriceHk();
                    }
                    break;
                }
                case 2557: {
                    double val = msg.getDouble(fid);
                    if (compositeV1.rawLowerPriceCas != val) {
                        compositeV1.rawLowerPriceCas = val;
                        compositeV1.notifyChanged(OrderField.LowerPriceCAS);
                        compositeV1.updateLowerPrice();
                    }
                    break;
                }
                case 2558: {
                    double val = msg.getDouble(fid);
                    if (compositeV1.rawUpperPriceCas != val) {
                        compositeV1.rawUpperPriceCas = val;
                        compositeV1.notifyChanged(OrderField.UpperPriceCAS);
                        compositeV1.updateUpperPrice();
                    }
                    break;
                }
                case 2562: {
                    double val = msg.getDouble(fid);
                    if (compositeV1.rawRefPriceVcm != val) {
                        compositeV1.rawRefPriceVcm = val;
                        compositeV1.notifyChanged(OrderField.RefPriceVCM);
                        compositeV1.updateRefPriceHk();
                    }
                    break;
                }
                case 2563: {
                    double val = msg.getDouble(fid);
                    if (compositeV1.rawRefPriceEst != val) {
                        compositeV1.rawRefPriceEst = val;
                        compositeV1.notifyChanged(OrderField.RefPriceEst);
                        compositeV1.updateRefPriceHk();
                    }
                    break;
                }
                case 2564: {
                    double val = msg.getDouble(fid);
                    if (compositeV1.rawLowerPriceEst != val) {
                        compositeV1.rawLowerPriceEst = val;
                        compositeV1.notifyChanged(OrderField.LowerPriceEst);
                        compositeV1.updateLowerPrice();
                    }
                    break;
                }
                case 2565: {
                    double val = msg.getDouble(fid);
                    if (compositeV1.rawUpperPriceEst != val) {
                        compositeV1.rawUpperPriceEst = val;
                        compositeV1.notifyChanged(OrderField.UpperPriceEst);
                        compositeV1.updateUpperPrice();
                    }
                    break;
                }
                case 2566: {
                    short value = msg.getShort(fid);
                    int flag;
                    // Values 2 to 5 pass through unchanged; any other value, including 1, 0 and
                    // missing ones, becomes 1.
                    if (value == 2) {
                        flag = 2;
                    } else if (value == 3) {
                        flag = 3;
                    } else if (value == 4) {
                        flag = 4;
                    } else if (value == 5) {
                        flag = 5;
                    } else {
                        flag = 1;
                    }
                    if (compositeV1.vcmFlag != flag) {
                        compositeV1.vcmFlag = flag;
                        compositeV1.notifyChanged(OrderField.VCMFlag);
                    }
                    break;
                }
                // Clearing hasValue lets the id fall through to the Vietnam switch and then the
                // shared switch.
                default:
                    hasValue = false;
                    break;
            }
        }
        // Runs only when the Hong Kong switch did not claim the id, or when the market is not Hong
        // Kong. Like that switch, only its default case clears hasValue.
        if (!hasValue && TradeSession.isVietnam) {
            hasValue = true;
            switch (fid) {
                case 252:
                case 203:
                case 204:
                case 205:
                case 206:
                case 1978:
                case 1979:
                case 1980:
                case 1981:
                case 1982: {
                    // These ids are the ten quantity levels of one side (252, 203–206 and
                    // 1978–1982, levels 0 to 9). Level 0 also sets the best quantity before the
                    // level is stored.
                    long qty = msg.getLong(fid);
                    int level = getInfoLevelOf(fid);
                    if (level != Integer.MIN_VALUE) {
                        if (level == 0) {
                            compositeV1.setBidQty(qty);
                        }
                        // The level entry is written with Integer.MIN_VALUE as its second value,
                        // since these fields carry only a quantity.
                        compositeV1.setEntryTrades(true, level, qty, Integer.MIN_VALUE);
                    }
                    break;
                }
                case 253:
                case 207:
                case 208:
                case 209:
                case 210:
                case 1983:
                case 1984:
                case 1985:
                case 1986:
                case 1987: {
                    long qty = msg.getLong(fid);
                    int level = getInfoLevelOf(fid);
                    if (level != Integer.MIN_VALUE) {
                        if (level == 0) {
                            compositeV1.setAskQty(qty);
                        }
                        compositeV1.setEntryTrades(false, level, qty, Integer.MIN_VALUE);
                    }
                    break;
                }
                case 332: {
                    double val = msg.getDouble(fid);
                    // The same id that Hong Kong reads as cvRatio is the raw ceiling here. Ratios
                    // and the ceiling or floor flag are recomputed before the scaled ceiling is
                    // compared and notified.
                    if (compositeV1.rawCeiling != val) {
                        compositeV1.rawCeiling = val;
                        compositeV1.updateBidAskRatios();
                        compositeV1.updateFlagCeFl();
                        double scaled = compositeV1.scale(compositeV1.rawCeiling);
                        if (compositeV1.ceiling != scaled) {
                            compositeV1.ceiling = scaled;
                            compositeV1.notifyChanged(OrderField.Ceiling);
                        }
                    }
                    break;
                }
                case 333: {
                    double val = msg.getDouble(fid);
                    if (compositeV1.rawFloor != val) {
                        compositeV1.rawFloor = val;
                        compositeV1.updateBidAskRatios();
                        compositeV1.updateFlagCeFl();
                        double scaled = compositeV1.scale(compositeV1.rawFloor);
                        if (compositeV1.floor != scaled) {
                            compositeV1.floor = scaled;
                            compositeV1.notifyChanged(OrderField.Floor);
                        }
                    }
                    break;
                }
                case 372: {
                    double val = msg.getDouble(fid);
                    if (compositeV1.indexVolume != val) {
                        compositeV1.indexVolume = val;
                        compositeV1.notifyChanged(OrderField.IndexVolume);
                    }
                    break;
                }
                case 373: {
                    double val = msg.getDouble(fid);
                    // Here 373 is the raw index value and feeds updateIndexValue, while the traded
                    // value for this market comes from 377.
                    if (compositeV1.rawIndexValue != val) {
                        compositeV1.rawIndexValue = val;
                        compositeV1.updateIndexValue();
                    }
                    break;
                }
                case 376: {
                    compositeV1.setVolume(msg.getDouble(fid));
                    break;
                }
                case 377: {
                    double val = msg.getDouble(fid);
                    if (compositeV1.value != val) {
                        compositeV1.value = val;
                        compositeV1.updateValue();
                    }
                    break;
                }
                case 1967: {
                    compositeV1.setBidV4(msg.getLong(fid));
                    break;
                }
                case 1968: {
                    compositeV1.setOfferV4(msg.getLong(fid));
                    break;
                }
                // Claimed with no action so the shared switch never processes these ids for this
                // market.
                case 2101:
                case 2102:
                case 1383: {
                    break;
                }
                case 304: {
                    compositeV1.setNominal(msg.getDouble(fid));
                    // For quotes on the futures exchange, every held stock position whose code
                    // matches this symbol gets the new nominal, under the stockHoldings lock.
                    if (compositeV1.exchange == (short) Exchange.FUTURES.code) {
                        ArrayList accounts = new ArrayList();
                        synchronized (quoteStore.stockHoldings) {
                            for (StockPosition position : (ArrayList<StockPosition>) quoteStore.stockHoldings) {
                                if (!TextUtils.isEmpty(position.stockCode) && AppHelper.isSameSymbol(position.stockCode, compositeV1.ric)) {
                                    if (!accounts.contains(position.accountId)) {
                                        accounts.add(position.accountId);
                                    }
                                    position.setNominal(compositeV1.nominal);
                                }
                            }
                        }
                    }
                    break;
                }
                case 345: {
                    double ratio = msg.getDouble(fid);
                    if (compositeV1.cvRatio != ratio) {
                        compositeV1.cvRatio = ratio;
                        compositeV1.notifyChanged(OrderField.CvRatio);
                    }
                    break;
                }
                case 425: {
                    applyTimeSlots(msg, fid, compositeV1);
                    break;
                }
                case 1525: {
                    applyDepthLevels(msg, fid, compositeV1);
                    break;
                }
                case 1949: {
                    // The suffix of the field is stored, and "VN30" is then replaced by "VN30IDX"
                    // so the underlying resolves to the index symbol.
                    String code = msg.getSuffix(fid, true);
                    compositeV1.setUdrlySymbol(code);
                    if (code != null && code.equals("VN30")) {
                        compositeV1.setUdrlySymbol("VN30IDX");
                    } else {
                        compositeV1.setUdrlySymbol(code);
                    }
                    break;
                }
                case 2242: {
                    applyMonthChart(msg, fid, compositeV1);
                    break;
                }
                case 2260: {
                    // Field 2260 is total room in this market, while Hong Kong reads the same id
                    // as AFE fund flow.
                    double val = msg.getDouble(fid);
                    if (compositeV1.totalRoom != val) {
                        compositeV1.totalRoom = val;
                        compositeV1.notifyChanged(OrderField.TotalRoom);
                    }
                    break;
                }
                case 2296: {
                    double val = msg.getDouble(fid);
                    if (compositeV1.netContriIdx != val) {
                        compositeV1.netContriIdx = val;
                        compositeV1.notifyChanged(OrderField.NetContriIdx);
                    }
                    break;
                }
                case 2297: {
                    double val = msg.getDouble(fid);
                    if (compositeV1.netContriIdxSub != val) {
                        compositeV1.netContriIdxSub = val;
                        compositeV1.notifyChanged(OrderField.NetContriIdxSub);
                    }
                    break;
                }
                case 2298: {
                    double val = msg.getDouble(fid);
                    if (compositeV1.pctContriIdxSub != val) {
                        compositeV1.pctContriIdxSub = val;
                        compositeV1.notifyChanged(OrderField.PctContriIdxSub);
                    }
                    break;
                }
                case 2299: {
                    double val = msg.getDouble(fid);
                    if (compositeV1.pctContriIdx != val) {
                        compositeV1.pctContriIdx = val;
                        compositeV1.notifyChanged(OrderField.PctContriIdx);
                    }
                    break;
                }
                case 2385: {
                    double val = msg.getDouble(fid);
                    if (compositeV1.moneyness != val) {
                        compositeV1.moneyness = val;
                        compositeV1.notifyChanged(OrderField.Moneyness);
                    }
                    break;
                }
                case 2386: {
                    compositeV1.setUnderlyingPrevClose(msg.getDouble(fid));
                    break;
                }
                case 2387: {
                    compositeV1.setUnderlyingNominal(msg.getDouble(fid));
                    break;
                }
                default:
                    hasValue = false;
                    break;
            }
        }
        // Once a market branch has claimed the id, the shared switch is skipped, so
        // market-specific meanings take precedence over shared ones.
        if (hasValue) {
            return;
        }
        // Shared fields apply to both markets. Many branches compare the new value with the stored
        // one and notify only on a change, and scaled prices are recomputed from their raw values.
        switch (fid) {
            case 1: {
                compositeV1.setRecType(msg.getShort(fid));
                if (TradeSession.isHongKong) {
                    MarketCode market = AppHelper.getMarket(msg.stringValue);
                    // In Hong Kong the market is derived from the symbol text, and MarketCode.None
                    // never overwrites a known market.
                    if (!market.equals(MarketCode.None) && compositeV1.market != market) {
                        compositeV1.market = market;
                        compositeV1.notifyChanged(OrderField.Market);
                    }
                }
                if (TradeSession.isVietnam) {
                    short type = compositeV1.recType;
                    // recType -32768 (Short.MIN_VALUE), 4 and 8 keep their scale; any other
                    // Vietnam record type sets a nominal scale of 1000. The scale is never set
                    // back here.
                    if (type != -32768 && type != 4 && type != 8) {
                        compositeV1.setNominalScale(1000.0);
                    }
                }
                break;
            }
            case 5: {
                short value = msg.getShort(fid);
                if (compositeV1.stateFlag != value) {
                    compositeV1.stateFlag = value;
                    compositeV1.notifyChanged(OrderField.StateFlag);
                }
                break;
            }
            case 8: {
                short value = msg.getShort(fid);
                if (compositeV1.marketCode != value) {
                    compositeV1.marketCode = value;
                    compositeV1.notifyChanged(OrderField.MarketCode);
                }
                break;
            }
            case 9: {
                short exchange = msg.getShort(fid);
                compositeV1.setExchange(exchange);
                MarketData group = this.orderStore.findStockGroup(msg.stringValue);
                if (group != null) {
                    Short byObj = exchange;

                    // The stock group for this symbol mirrors the exchange code and gets its own
                    // Exchange notification.
                    if (group.defaultCode != byObj.shortValue()) {
                        group.defaultCode = byObj;
                        group.notifyChanged(OrderField.Exchange);
                    }
                }
                // For non-index symbols, the trade band is copied from the exchange's index quote
                // and the index group type is refreshed; index symbols keep their own band from
                // field 2005.
                if (!AppHelper.isIndexCode(compositeV1.ric)) {
                    // indexSymbol returns "" for exchanges other than 1, 2 and 3, so the lookup
                    // then finds no index quote to copy.
                    String idxCode = indexSymbol(compositeV1.exchange);
                    Quote2 idxQuote = this.symbolStore.getStockList(idxCode, false);

                    if (idxQuote != null) {
                        compositeV1.setIndexTradeBand(idxQuote.indexTradeBand);
                    }
                    short type = AppHelper.getIndexGroup(compositeV1.ric);

                    if (compositeV1.indexType != type) {
                        compositeV1.indexType = type;
                        compositeV1.notifyChanged(OrderField.IndexType);
                    }
                }
                break;
            }
            case 282: {
                double value = msg.getDouble(fid);
                if (compositeV1.pctChg1M != value) {
                    compositeV1.pctChg1M = value;
                    compositeV1.notifyChanged(OrderField.PctChg1M);
                }
                break;
            }
            case 283: {
                double value = msg.getDouble(fid);
                if (compositeV1.pctChg3M != value) {
                    compositeV1.pctChg3M = value;
                    compositeV1.notifyChanged(OrderField.PctChg3M);
                }
                break;
            }
            case 312: {
                double value = msg.getDouble(fid);
                if (compositeV1.lifeHigh != value) {
                    compositeV1.lifeHigh = value;
                    compositeV1.notifyChanged(OrderField.LifeHigh);
                }
                break;
            }
            case 313: {
                double value = msg.getDouble(fid);
                if (compositeV1.lifeLow != value) {
                    compositeV1.lifeLow = value;
                    compositeV1.notifyChanged(OrderField.LifeLow);
                }
                break;
            }
            case 334: {
                double value = msg.getDouble(fid);
                // The comparison flag is taken against the current referencePrice, so a later
                // reference change does not update this flag by itself.
                if (compositeV1.rawAvgPrice != value) {
                    compositeV1.rawAvgPrice = value;
                    short flag = compositeV1.compareFlag(value, compositeV1.referencePrice);
                    if (compositeV1.flagAvgPrice != flag) {
                        compositeV1.flagAvgPrice = flag;
                        compositeV1.notifyChanged(OrderField.FlagAvgPrice);
                    }
                    double scaled = compositeV1.scale(compositeV1.rawAvgPrice);
                    if (compositeV1.avgPrice != scaled) {
                        compositeV1.avgPrice = scaled;
                        compositeV1.notifyChanged(OrderField.AvgPrice);
                    }
                }
                break;
            }
            case 335: {
                double value = msg.getDouble(fid);
                if (compositeV1.eps != value) {
                    compositeV1.eps = value;
                    compositeV1.notifyChanged(OrderField.EPS);
                }
                break;
            }
            case 401:
            case 402:
            case 423:
            case 1933: {
                if (fid != Integer.MIN_VALUE && compositeV1 != null) {
                    Language none = Language.None;
                    Language lang;

                    // Each id selects one language slot: 401 English, 402 traditional Chinese, 423
                    // simplified Chinese and 1933 Vietnamese.
                    switch (fid) {
                        case 401:
                            lang = Language.English;
                            break;
                        case 402:
                            lang = Language.TraditionalChinese;
                            break;
                        case 423:
                            lang = Language.SimplifiedChinese;
                            break;
                        case 1933:
                            lang = Language.Vietnam;
                            break;
                        default:
                            lang = none;
                            break;
                    }
                    if (lang != none) {
                        // strip leading and trailing ideographic spaces
                        String text = msg.getSuffix(fid, true);
                        while (text.indexOf("\u3000") == 0) {
                            text = text.substring(1, text.length());
                        }
                        while (text.length() > 0 && text.lastIndexOf("\u3000") == text.length() - 1) {
                            text = text.substring(0, text.length() - 1);
                        }
                        // In login mode 2, non-derivative names are cut at the first "(", so
                        // "Alpha Holdings (H)" becomes "Alpha Holdings " with its trailing space
                        // kept.
                        if (!AppHelper.isDerivative(compositeV1.ric) && this.accountStore.loginMode == 2
                                && !TextUtils.isEmpty(text)) {
                            int openParen = text.indexOf("(");
                            if (openParen > -1) text = text.substring(0, openParen);
                        }
                        compositeV1.setLongName(lang, text);
                    }
                }
                break;
            }
            case 1105: {
                // Field 1105 is used only by sm codes, to set the service date of the info groups.
                if (AppHelper.isSmCode(msg.stringValue)) {
                    applyInfoDate(msg, fid);
                }
                break;
            }
            case 1106: {
                // For normal symbols 1106 is the trade date; for sm codes it sets the service date
                // instead.
                if (!AppHelper.isSmCode(msg.stringValue)) {
                    compositeV1.setTradeDate(msg.getDate(fid));
                    break;
                }
                applyInfoDate(msg, fid);
                break;
            }
            case 1969: {
                long value = msg.getInt(fid);
                if (compositeV1.indexNumCe != value) {
                    compositeV1.indexNumCe = value;
                    compositeV1.notifyChanged(OrderField.IndexNumCE);
                }
                break;
            }
            case 1970: {
                long value = msg.getInt(fid);
                if (compositeV1.indexNumFl != value) {
                    compositeV1.indexNumFl = value;
                    compositeV1.notifyChanged(OrderField.IndexNumFL);
                }
                break;
            }
            case 2001: {
                short value = msg.getShort(fid);
                if (compositeV1.industry != value) {
                    compositeV1.industry = value;
                    compositeV1.notifyChanged(OrderField.Industry);
                }
                break;
            }
            case 2002: {
                short value = msg.getShort(fid);
                if (compositeV1.sector != value) {
                    compositeV1.sector = value;
                    compositeV1.notifyChanged(OrderField.Sector);
                }
                break;
            }
            case 2099: {
                compositeV1.setExDate(msg.getDate(fid));
                break;
            }
            case 2100:
            case 1301:
            case 2700:
            case 2715: {
                applyTicker(msg, fid, compositeV1);
                break;
            }
            case 2268: {
                double value = msg.getDouble(fid);
                if (compositeV1.fBuyVol != value) {
                    compositeV1.fBuyVol = value;
                    compositeV1.notifyChanged(OrderField.FBuyVol);
                }
                break;
            }
            case 2269: {
                double value = msg.getDouble(fid);
                if (compositeV1.fSellVol != value) {
                    compositeV1.fSellVol = value;
                    compositeV1.notifyChanged(OrderField.FSellVol);
                }
                break;
            }
            case 20: {
                // As with the currency code, only two equal non-null strings skip the write; nulls
                // always write and notify.
                String flag = msg.getString(fid, false);
                String current = compositeV1.mktFlag;
                if (current != null && flag != null && current.equals(flag)) {
                    break;
                }
                compositeV1.mktFlag = flag;
                compositeV1.notifyChanged(OrderField.MktFlag);
                break;
            }
            case 47: {
                short value = msg.getShort(fid);
                if (compositeV1.haltState != value) {
                    compositeV1.haltState = value;
                    compositeV1.notifyChanged(OrderField.HaltState);
                }
                break;
            }
            case 153: {
                int value = msg.getInt(fid);
                if (compositeV1.spreadCode != value) {
                    compositeV1.spreadCode = value;
                    compositeV1.notifyChanged(OrderField.SpreadCode);
                }
                // A new spread code can change tick sizes, so both ladders are rebuilt from the
                // current best bid and ask even when the code did not change.
                applyIntervalValues(compositeV1, true);
                applyIntervalValues(compositeV1, false);
                break;
            }
            case 155: {
                int value = msg.getInt(fid);
                if (compositeV1.currencyUnit != value) {
                    compositeV1.currencyUnit = value;
                    compositeV1.notifyChanged(OrderField.CurrencyUnit);
                }
                break;
            }
            case 202: {
                long value = msg.getLong(fid);
                if (compositeV1.oiChg != value) {
                    compositeV1.oiChg = value;
                    compositeV1.notifyChanged(OrderField.OIChg);
                }
                break;
            }
            case 254: {
                long value = msg.getLong(fid);
                if (compositeV1.openInterest != value) {
                    compositeV1.openInterest = value;
                    compositeV1.notifyChanged(OrderField.OpenInterest);
                }
                break;
            }
            case 273: {
                compositeV1.setNumOfTrade(msg.getLong(fid));
                break;
            }
            case 294: {
                double value = msg.getDouble(fid);
                double previous = compositeV1.rawAfeEst;
                if (previous != value) {
                    // The change from the previous estimate is computed before rawAfeEst is
                    // overwritten; AFEEstNominal is notified on every change of the raw value.
                    double prevChg = Quote2.diff(value, previous);
                    compositeV1.rawAfeEst = value;
                    double netChg = Quote2.diff(value, compositeV1.referencePrice);
                    double pctChg = Quote2.pctChange(netChg, compositeV1.referencePrice);
                    if (compositeV1.afeEstNetChg != netChg) {
                        compositeV1.afeEstNetChg = netChg;
                        compositeV1.notifyChanged(OrderField.AFEEstNetChg);
                    }
                    if (compositeV1.afeEstPctChg != pctChg) {
                        compositeV1.afeEstPctChg = pctChg;
                        compositeV1.notifyChanged(OrderField.AFEEstPctChg);
                    }
                    if (compositeV1.afeEstPrevChg != prevChg) {
                        compositeV1.afeEstPrevChg = prevChg;
                        compositeV1.notifyChanged(OrderField.AFEEstPrevChg);
                    }
                    compositeV1.notifyChanged(OrderField.AFEEstNominal);
                }
                break;
            }
            case 317: {
                double value = msg.getDouble(fid);
                if (compositeV1.pctFluct != value) {
                    compositeV1.pctFluct = value;
                    compositeV1.notifyChanged(OrderField.PctFluct);
                }
                break;
            }
            case 340: {
                double value = msg.getDouble(fid);
                if (compositeV1.pBook != value) {
                    compositeV1.pBook = value;
                    compositeV1.notifyChanged(OrderField.PBook);
                }
                break;
            }
            case 344: {
                double value = msg.getDouble(fid);
                // The delta is stored as a percentage: 0.45 becomes 45, and NaN is kept as NaN.
                if (!Double.isNaN(value)) {
                    value *= 100.0;
                }
                if (compositeV1.delta != value) {
                    compositeV1.delta = value;
                    compositeV1.notifyChanged(OrderField.Delta);
                }
                break;
            }
            case 346: {
                double value = msg.getDouble(fid);
                // Scaled prices are recomputed only when the raw value changes, so a scale change
                // on its own does not refresh this field here.
                if (compositeV1.rawExPrice != value) {
                    compositeV1.rawExPrice = value;
                    double scaled = compositeV1.scale(value);
                    if (compositeV1.exPrice != scaled) {
                        compositeV1.exPrice = scaled;
                        compositeV1.notifyChanged(OrderField.ExPrice);
                    }
                }
                break;
            }
            case 354: {
                double value = msg.getDouble(fid);
                if (compositeV1.iv != value) {
                    compositeV1.iv = value;
                    compositeV1.notifyChanged(OrderField.IV);
                }
                break;
            }
            case 309:
            case 361:
            case 362:
            case 363:
            case 364:
            case 2390:
            case 2391:
            case 2392:
            case 2393:
            case 2394: {
                double price = msg.getDouble(fid);
                // The bid price family covers ten levels: 309 (level 0), 361–364 (levels 1–4) and
                // 2390–2394 (levels 5–9).
                int level = getInfoLevelOf(fid);
                if (level != Integer.MIN_VALUE) {
                    if (level == 0) {
                        compositeV1.setBidPrice(price);
                    }
                    compositeV1.setEntryPrice(price, level, true);
                    if (level == 0) {
                        // After a new best bid, applyIntervalValues (Hong Kong only) overwrites
                        // levels 1–9 with prices one tick apart, replacing deeper levels received
                        // earlier.
                        applyIntervalValues(compositeV1, true);
                    }
                }
                break;
            }
            case 310:
            case 365:
            case 366:
            case 367:
            case 368:
            case 2389:
            case 2395:
            case 2396:
            case 2397:
            case 2398: {
                double price = msg.getDouble(fid);
                // The ask family is 310 (level 0), 365–368, 2395–2398 and 2389, the last mapping
                // to level 9; a new best ask rebuilds the ask ladder the same way.
                int level = getInfoLevelOf(fid);
                if (level != Integer.MIN_VALUE) {
                    if (level == 0) {
                        compositeV1.setAskPrice(price);
                    }
                    compositeV1.setEntryPrice(price, level, false);
                    if (level == 0) {
                        applyIntervalValues(compositeV1, false);
                    }
                }
                break;
            }
            case 371: {
                double value = msg.getDouble(fid);
                if (compositeV1.issuedSh != value) {
                    compositeV1.issuedSh = value;
                    compositeV1.notifyChanged(OrderField.IssuedSh);
                }
                break;
            }
            case 375: {
                double value = msg.getDouble(fid);
                if (compositeV1.mktCap != value) {
                    compositeV1.mktCap = value;
                    compositeV1.notifyChanged(OrderField.MktCap);
                }
                break;
            }
            case 380: {
                double value = msg.getDouble(fid);
                if (compositeV1.omv != value) {
                    compositeV1.omv = value;
                    compositeV1.notifyChanged(OrderField.Omv);
                }
                break;
            }
            case 426: {
                String name = msg.getSuffix(fid, false);
                String current = compositeV1.issuerName;
                if (current != null && name != null && current.equals(name)) {
                    break;
                }
                compositeV1.issuerName = name;
                compositeV1.notifyChanged(OrderField.IssuerName);
                break;
            }
            case 443: {
                // Only the "MAIN.HKG" message is read. Its text becomes the raw market status of
                // the "SI_InfoSCS" group when it differs.
                if (AppHelper.isSameSymbol(msg.stringValue, "MAIN.HKG")) {
                    String text = msg.getSuffix(fid, true);
                    if (text != null) {
                        MarketState acctStore = this.orderStore;
                        MarketData gIt = acctStore.findStockGroup("SI_InfoSCS");
                        if (gIt != null) {
                            String raw = gIt.mktStatusRaw;
                            if (raw == null || !raw.equals(text)) {
                                gIt.mktStatusRaw = text;
                                gIt.notifyChanged(OrderField.MktStatusRaw);
                            }
                        }
                        ArrayList flags;
                        boolean hasHsiFlag;
                        // The day-begin flags latch: hasHsiFlag and hasHscFlag are set to true
                        // when the text is found in the matching list, and are never cleared here.
                        if (!TextUtils.isEmpty(text) && (flags = acctStore.dayBeginFlags).size() > 0) {
                            hasHsiFlag = flags.contains(text);
                        } else {
                            hasHsiFlag = false;
                        }
                        if (hasHsiFlag) acctStore.hasHsiFlag = true;
                        boolean hasHscFlag;
                        if (!TextUtils.isEmpty(text) && (flags = acctStore.dayBeginFlagsCAS).size() > 0) {
                            hasHscFlag = flags.contains(text);
                        } else {
                            hasHscFlag = false;
                        }
                        if (hasHscFlag) acctStore.hasHscFlag = true;
                    }
                }
                break;
            }
            case 1109: {
                compositeV1.setFirstTradeDate(msg.getDate(fid));
                break;
            }
            case 1118: {
                compositeV1.setLastTradeDate(msg.getDate(fid));
                break;
            }
            case 1201: {
                if (AppHelper.isSmCode(msg.stringValue)) {
                    applyInfoTime(msg, fid);
                    break;
                }
                // sm codes set the service time, the symbol "HT" is skipped, and every other
                // symbol reads this field as its expiry date.
                if (msg.stringValue.equals("HT")) {
                    break;
                }
                compositeV1.setExpiryDate(msg.getDate(fid));
                break;
            }
            case 1385: {
                applyIndexList(msg, fid, compositeV1);
                break;
            }
            case 1387: {
                if (sm) {
                    applyStatusCodes(msg, fid);
                }
                break;
            }
            case 1813: {
                applyWarrantLinks(msg, fid, compositeV1);
                break;
            }
            case 1860: {
                double value = msg.getDouble(fid);
                if (compositeV1.callPrice != value) {
                    compositeV1.callPrice = value;
                    compositeV1.notifyChanged(OrderField.CallPrice);
                }
                break;
            }
            case 1950: {
                double value = msg.getDouble(fid);
                if (compositeV1.relVol != value) {
                    compositeV1.relVol = value;
                    compositeV1.notifyChanged(OrderField.RelVol);
                }
                break;
            }
            case 1995: {
                double value = msg.getDouble(fid);
                if (compositeV1.iIndex != value) {
                    compositeV1.iIndex = value;
                    compositeV1.notifyChanged(OrderField.IIndex);
                }
                break;
            }
            case 2005: {
                double value = msg.getDouble(fid);
                // The field arrives as a percentage and is stored as a fraction (10 becomes 0.1),
                // then copied to every symbol in ricList that exists in the store.
                if (!Double.isNaN(value)) {
                    value /= 100.0;
                }
                compositeV1.setIndexTradeBand(value);
                for (String code : (ArrayList<String>) compositeV1.ricList) {
                    Quote2 linked = this.symbolStore.getStockList(code, false);
                    if (linked != null) {
                        linked.setIndexTradeBand(value);
                    }
                }
                break;
            }
            case 2113: {
                // A scale change recomputes both the traded value and the index value that depend
                // on it.
                int value = msg.getInt(fid);
                if (compositeV1.valueScale != value) {
                    compositeV1.valueScale = value;
                    compositeV1.notifyChanged(OrderField.ValuePM);
                    compositeV1.updateValue();
                    compositeV1.updateIndexValue();
                }
                break;
            }
            case 2128: {
                short raw = msg.getShort(fid);
                int status;
                // Raw codes are folded into statuses: 65 gives 5; 66, 78 and 79 give 2; 67 gives
                // 3; 69 and 74 give 8; 73 gives 6; 80 gives 4; any other code gives 1.
                switch (raw) {
                    case 65:
                        status = 5;
                        break;
                    case 66:
                    case 78:
                    case 79:
                        status = 2;
                        break;
                    case 67:
                        status = 3;
                        break;
                    case 69:
                    case 74:
                        status = 8;
                        break;
                    case 73:
                        status = 6;
                        break;
                    case 80:
                        status = 4;
                        break;
                    default:
                        status = 1;
                        break;
                }
                if (compositeV1.indexStatus != status) {
                    compositeV1.indexStatus = status;
                    compositeV1.notifyChanged(OrderField.IndexStatus);
                }
                if (compositeV1.mktStatusRaw != raw) {
                    compositeV1.mktStatusRaw = raw;
                    compositeV1.notifyChanged(OrderField.MktStatusRaw);
                }
                if (compositeV1.mktStatus != status) {
                    compositeV1.mktStatus = status;
                    compositeV1.notifyChanged(OrderField.MktStatus);
                }
                // The status is mirrored to the stock group named by this symbol, so group-level
                // status listeners follow index status changes.
                MarketData group = this.orderStore.findStockGroup(compositeV1.ric);
                if (group != null) {
                    int mktStatus = compositeV1.mktStatus;
                    if (group.mktStatus != mktStatus) {
                        group.mktStatus = mktStatus;
                        group.notifyChanged(OrderField.MktStatus);
                    }
                }
                // The ".VN30c1" status is also copied to the futures exchange group.
                if (msg.stringValue.equals(".VN30c1")) {
                    MarketData futures = this.orderStore.findStockGroupByType((short) Exchange.FUTURES.code);
                    if (futures != null) {
                        int mktStatus = compositeV1.mktStatus;
                        if (futures.mktStatus != mktStatus) {
                            futures.mktStatus = mktStatus;
                            futures.notifyChanged(OrderField.MktStatus);
                        }
                    }
                }
                break;
            }
            case 2158: {
                short value = msg.getShort(fid);
                if (compositeV1.estPremiumFlag != value) {
                    compositeV1.estPremiumFlag = value;
                    compositeV1.notifyChanged(OrderField.EstPremiumFlag);
                    compositeV1.updatePremiumVn();
                }
                break;
            }
            case 2261: {
                double value = msg.getDouble(fid);
                if (compositeV1.fRoom != value) {
                    compositeV1.fRoom = value;
                    compositeV1.notifyChanged(OrderField.FRoom);
                }
                break;
            }
            case 2264: {
                double value = msg.getDouble(fid);
                if (compositeV1.iNav != value) {
                    compositeV1.iNav = value;
                    compositeV1.notifyChanged(OrderField.INav);
                }
                break;
            }
            case 2271: {
                double value = msg.getDouble(fid);
                if (compositeV1.ptVolume != value) {
                    compositeV1.ptVolume = value;
                    compositeV1.notifyChanged(OrderField.PTVolume);
                }
                break;
            }
            case 2272: {
                double value = msg.getDouble(fid);
                if (compositeV1.ptValue != value) {
                    compositeV1.ptValue = value;
                    compositeV1.notifyChanged(OrderField.PTValue);
                }
                break;
            }
            case 2275: {
                double value = msg.getDouble(fid);
                if (compositeV1.fBuyPrice != value) {
                    compositeV1.fBuyPrice = value;
                    compositeV1.notifyChanged(OrderField.FBuyPrice);
                }
                break;
            }
            case 2276: {
                double value = msg.getDouble(fid);
                if (compositeV1.fSellPrice != value) {
                    compositeV1.fSellPrice = value;
                    compositeV1.notifyChanged(OrderField.FSellPrice);
                }
                break;
            }
            case 2277: {
                double value = msg.getDouble(fid);
                if (compositeV1.avgVol5D != value) {
                    compositeV1.avgVol5D = value;
                    compositeV1.notifyChanged(OrderField.AvgVol5D);
                }
                break;
            }
            case 2280: {
                double value = msg.getDouble(fid);
                if (compositeV1.ptfBuy != value) {
                    compositeV1.ptfBuy = value;
                    compositeV1.notifyChanged(OrderField.PTFBuy);
                }
                break;
            }
            case 2281: {
                double value = msg.getDouble(fid);
                if (compositeV1.ptfSell != value) {
                    compositeV1.ptfSell = value;
                    compositeV1.notifyChanged(OrderField.PTFSell);
                }
                break;
            }
            case 2282: {
                double value = msg.getDouble(fid);
                if (compositeV1.ptfBuyPrice != value) {
                    compositeV1.ptfBuyPrice = value;
                    compositeV1.notifyChanged(OrderField.PTFBuyPrice);
                }
                break;
            }
            case 2283: {
                double value = msg.getDouble(fid);
                if (compositeV1.ptfSellPrice != value) {
                    compositeV1.ptfSellPrice = value;
                    compositeV1.notifyChanged(OrderField.PTFSellPrice);
                }
                break;
            }
            case 2320: {
                compositeV1.setForeignRatio(msg.getDouble(fid));
                break;
            }
            case 2336: {
                compositeV1.setForeignLimit(msg.getDouble(fid));
                break;
            }
            case 2345: {
                double value = msg.getDouble(fid);
                if (compositeV1.bbWidth != value) {
                    compositeV1.bbWidth = value;
                    compositeV1.notifyChanged(OrderField.BBWidth);
                }
                break;
            }
            case 2349: {
                double value = msg.getDouble(fid);
                if (compositeV1.pb20 != value) {
                    compositeV1.pb20 = value;
                    compositeV1.notifyChanged(OrderField.PB20);
                }
                break;
            }
            case 2361: {
                double value = msg.getDouble(fid);
                if (compositeV1.rawPriceSs2 != value) {
                    compositeV1.rawPriceSs2 = value;
                    short flag = compositeV1.compareFlag(value, compositeV1.referencePrice);
                    if (compositeV1.flagPriceSs2 != flag) {
                        compositeV1.flagPriceSs2 = flag;
                        compositeV1.notifyChanged(OrderField.FlagPriceSS2);
                    }
                    double scaled = compositeV1.scale(compositeV1.rawPriceSs2);
                    if (compositeV1.priceSs2 != scaled) {
                        compositeV1.priceSs2 = scaled;
                        compositeV1.notifyChanged(OrderField.PriceSS2);
                    }
                }
                break;
            }
            case 2371: {
                double value = msg.getDouble(fid);
                if (compositeV1.rawHigh3M != value) {
                    compositeV1.rawHigh3M = value;
                    double scaled = compositeV1.scale(value);
                    if (compositeV1.high3M != scaled) {
                        compositeV1.high3M = scaled;
                        compositeV1.notifyChanged(OrderField.High3M);
                    }
                }
                break;
            }
            case 2372: {
                double value = msg.getDouble(fid);
                if (compositeV1.rawLow3M != value) {
                    compositeV1.rawLow3M = value;
                    double scaled = compositeV1.scale(value);
                    if (compositeV1.low3M != scaled) {
                        compositeV1.low3M = scaled;
                        compositeV1.notifyChanged(OrderField.Low3M);
                    }
                }
                break;
            }
            case 2384: {
                compositeV1.setBreakEven(msg.getDouble(fid));
                break;
            }
            case 2388: {
                double value = msg.getDouble(fid);
                if (compositeV1.rawBasePrice != value) {
                    compositeV1.rawBasePrice = value;
                    short flag = compositeV1.compareFlag(value, compositeV1.referencePrice);
                    if (compositeV1.flagBasePrice != flag) {
                        compositeV1.flagBasePrice = flag;
                        compositeV1.notifyChanged(OrderField.FlagBasePrice);
                    }
                    double scaled = compositeV1.scale(compositeV1.rawBasePrice);
                    if (compositeV1.basePrice != scaled) {
                        compositeV1.basePrice = scaled;
                        compositeV1.notifyChanged(OrderField.BasePrice);
                    }
                }
                break;
            }
            case 2399: {
                double value = msg.getDouble(fid);
                if (compositeV1.oiPctChg != value) {
                    compositeV1.oiPctChg = value;
                    compositeV1.notifyChanged(OrderField.OIPctChg);
                }
                break;
            }
            case 406: {
                String line = msg.getSuffix(fid, false);
                String current = compositeV1.newsLine1;
                if (current != null && line != null && current.equals(line)) {
                    break;
                }
                compositeV1.newsLine1 = line;
                compositeV1.notifyChanged(OrderField.NewsLine1);
                break;
            }
            case 407: {
                String line = msg.getSuffix(fid, false);
                String current = compositeV1.newsLine2;
                if (current != null && line != null && current.equals(line)) {
                    break;
                }
                compositeV1.newsLine2 = line;
                compositeV1.notifyChanged(OrderField.NewsLine2);
                break;
            }
            case 408: {
                String line = msg.getSuffix(fid, false);
                String current = compositeV1.newsLine3;
                if (current != null && line != null && current.equals(line)) {
                    break;
                }
                compositeV1.newsLine3 = line;
                compositeV1.notifyChanged(OrderField.NewsLine3);
                break;
            }
            case 409: {
                String line = msg.getSuffix(fid, false);
                String current = compositeV1.newsLine4;
                if (current != null && line != null && current.equals(line)) {
                    break;
                }
                compositeV1.newsLine4 = line;
                compositeV1.notifyChanged(OrderField.NewsLine4);
                break;
            }
            case 506: {
                double value = msg.getDouble(fid);
                if (compositeV1.macd != value) {
                    compositeV1.macd = value;
                    compositeV1.notifyChanged(OrderField.MACD);
                }
                break;
            }
            case 507: {
                double value = msg.getDouble(fid);
                if (compositeV1.signal != value) {
                    compositeV1.signal = value;
                    compositeV1.notifyChanged(OrderField.Signal);
                }
                break;
            }
            case 508: {
                double value = msg.getDouble(fid);
                if (compositeV1.pk14 != value) {
                    compositeV1.pk14 = value;
                    compositeV1.notifyChanged(OrderField.PK14);
                }
                break;
            }
            case 509: {
                double value = msg.getDouble(fid);
                if (compositeV1.pd14 != value) {
                    compositeV1.pd14 = value;
                    compositeV1.notifyChanged(OrderField.PD14);
                }
                break;
            }
            case 1853: {
                double value = msg.getDouble(fid);
                if (compositeV1.rawHigh1W != value) {
                    compositeV1.rawHigh1W = value;
                    double scaled = compositeV1.scale(value);
                    if (compositeV1.high1W != scaled) {
                        compositeV1.high1W = scaled;
                        compositeV1.notifyChanged(OrderField.High1W);
                    }
                }
                break;
            }
            case 1854: {
                double value = msg.getDouble(fid);
                if (compositeV1.rawLow1W != value) {
                    compositeV1.rawLow1W = value;
                    double scaled = compositeV1.scale(value);
                    if (compositeV1.low1W != scaled) {
                        compositeV1.low1W = scaled;
                        compositeV1.notifyChanged(OrderField.Low1W);
                    }
                }
                break;
            }
            case 1855: {
                double value = msg.getDouble(fid);
                if (compositeV1.rawHigh1M != value) {
                    compositeV1.rawHigh1M = value;
                    double scaled = compositeV1.scale(value);
                    if (compositeV1.high1M != scaled) {
                        compositeV1.high1M = scaled;
                        compositeV1.notifyChanged(OrderField.High1M);
                    }
                }
                break;
            }
            case 1856: {
                double value = msg.getDouble(fid);
                if (compositeV1.rawLow1M != value) {
                    compositeV1.rawLow1M = value;
                    double scaled = compositeV1.scale(value);
                    if (compositeV1.low1M != scaled) {
                        compositeV1.low1M = scaled;
                        compositeV1.notifyChanged(OrderField.Low1M);
                    }
                }
                break;
            }
            case 267: {
                long value = msg.getInt(fid);
                if (compositeV1.indexNumUp != value) {
                    compositeV1.indexNumUp = value;
                    compositeV1.notifyChanged(OrderField.IndexNumUp);
                }
                break;
            }
            case 268: {
                long value = msg.getInt(fid);
                if (compositeV1.indexNumDn != value) {
                    compositeV1.indexNumDn = value;
                    compositeV1.notifyChanged(OrderField.IndexNumDn);
                }
                break;
            }
            case 269: {
                long value = msg.getInt(fid);
                if (compositeV1.indexNumNc != value) {
                    compositeV1.indexNumNc = value;
                    compositeV1.notifyChanged(OrderField.IndexNumNC);
                }
                break;
            }
            case 270: {
                // Long.MIN_VALUE is kept as the Integer.MIN_VALUE sentinel; other values are
                // narrowed to int.
                long raw = msg.getLong(fid);
                int value;
                if (raw == Long.MIN_VALUE) {
                    value = Integer.MIN_VALUE;
                } else {
                    value = (int) raw;
                }
                if (compositeV1.pctRemain != value) {
                    compositeV1.pctRemain = value;
                    compositeV1.notifyChanged(OrderField.PctRemain);
                }
                break;
            }
            case 271: {
                long value = msg.getLong(fid);
                // A lot size change notifies both LotSize and TradeLotSize, which read the same
                // field.
                if (compositeV1.lotSize != value) {
                    compositeV1.lotSize = value;
                    compositeV1.notifyChanged(OrderField.LotSize);
                    compositeV1.notifyChanged(OrderField.TradeLotSize);
                }
                break;
            }
            case 287: {
                compositeV1.setPremium(msg.getDouble(fid));
                break;
            }
            case 288: {
                double value = msg.getDouble(fid);
                if (compositeV1.estPremium != value) {
                    compositeV1.estPremium = value;
                    compositeV1.notifyChanged(OrderField.EstPremium);
                    compositeV1.updatePremiumVn();
                }
                break;
            }
            case 289: {
                double value = msg.getDouble(fid);
                if (compositeV1.pctOmv != value) {
                    compositeV1.pctOmv = value;
                    compositeV1.notifyChanged(OrderField.PctOmv);
                }
                break;
            }
            case 290: {
                double value = msg.getDouble(fid);
                if (compositeV1.effGear != value) {
                    compositeV1.effGear = value;
                    compositeV1.updateTheorePctChg();
                    compositeV1.notifyChanged(OrderField.EffGear);
                }
                break;
            }
            case 291: {
                double value = msg.getDouble(fid);
                if (compositeV1.pctChg1W != value) {
                    compositeV1.pctChg1W = value;
                    compositeV1.notifyChanged(OrderField.PctChg1W);
                }
                break;
            }
            case 301: {
                compositeV1.setHigh(msg.getDouble(fid));
                break;
            }
            case 302: {
                compositeV1.setLow(msg.getDouble(fid));
                break;
            }
            case 303: {
                // A new reference price is pushed to linked warrants through propagateLinks,
                // together with the current nominal.
                compositeV1.setReferencePrice(msg.getDouble(fid));
                propagateLinks(compositeV1);
                break;
            }
            case 305: {
                compositeV1.setUpperLimit(msg.getDouble(fid));
                break;
            }
            case 306: {
                compositeV1.setLowerLimit(msg.getDouble(fid));
                break;
            }
            case 307: {
                double value = msg.getDouble(fid);
                if (compositeV1.bidSpread != value) {
                    compositeV1.bidSpread = value;
                    compositeV1.notifyChanged(OrderField.BidSpread);
                }
                break;
            }
            case 308: {
                double value = msg.getDouble(fid);
                if (compositeV1.askSpread != value) {
                    compositeV1.askSpread = value;
                    compositeV1.notifyChanged(OrderField.AskSpread);
                }
                break;
            }
            case 319: {
                double value = msg.getDouble(fid);
                if (compositeV1.rsi14 != value) {
                    compositeV1.rsi14 = value;
                    compositeV1.notifyChanged(OrderField.Rsi14);
                }
                break;
            }
            case 320: {
                compositeV1.setEma25(msg.getDouble(fid));
                break;
            }
            case 321: {
                compositeV1.setEma50(msg.getDouble(fid));
                break;
            }
            case 322: {
                double value = msg.getDouble(fid);
                // The open is set unconditionally, while the session-one price and its flag
                // against the reference are updated only when the raw value changes.
                compositeV1.setOpen(value);
                if (compositeV1.rawPriceSs1 != value) {
                    compositeV1.rawPriceSs1 = value;
                    short flag = compositeV1.compareFlag(value, compositeV1.referencePrice);
                    if (compositeV1.flagPriceSs1 != flag) {
                        compositeV1.flagPriceSs1 = flag;
                        compositeV1.notifyChanged(OrderField.FlagPriceSS1);
                    }
                    double scaled = compositeV1.scale(compositeV1.rawPriceSs1);
                    if (compositeV1.priceSs1 != scaled) {
                        compositeV1.priceSs1 = scaled;
                        compositeV1.notifyChanged(OrderField.PriceSS1);
                    }
                }
                break;
            }
            case 323: {
                double value = msg.getDouble(fid);
                if (compositeV1.dps != value) {
                    compositeV1.dps = value;
                    compositeV1.notifyChanged(OrderField.DPS);
                }
                break;
            }
            case 324: {
                double value = msg.getDouble(fid);
                if (compositeV1.pe != value) {
                    compositeV1.pe = value;
                    compositeV1.notifyChanged(OrderField.PE);
                }
                break;
            }
            case 325: {
                double value = msg.getDouble(fid);
                if (compositeV1.yield != value) {
                    compositeV1.yield = value;
                    compositeV1.notifyChanged(OrderField.Yield);
                }
                break;
            }
            // Ids claimed by no switch are ignored.
            default:
                break;
        }
    }

    /**
     * Parses a list of indexed grey market lines into store.greyMarkets entries, linking each page
     * number to a normalized ticker through aliases both ways. Fields 451 and 452 set the English
     * and traditional Chinese name.
     */
    public final void applyGreyMarkets(MessageFields msg, Integer fid) {
        if (msg != null && fid >= 1) {
            Language lang = fid == 451 ? Language.English : Language.TraditionalChinese;
            String raw = msg.getString(fid, true);
            HashMap entries;
            if (raw != null && raw.length() > 0) {
                // Items are split on Delimiters.unitSep. Each needs a Delimiters.recordSep after a
                // non-empty index and a Delimiters.groupSep at position 1 or later; other items
                // are skipped.
                String[] items = raw.split(Delimiters.unitSep);
                if (items.length > 0) {
                    entries = new HashMap<>();
                } else {
                    entries = null;
                }
                for (String item : items) {
                    int sep = item.indexOf(Delimiters.recordSep);
                    int dataStart = item.indexOf(Delimiters.groupSep);
                    if (sep > 0 && dataStart > 0) {
                        // Items with a non-numeric index are dropped; a repeated index keeps the
                        // last item's data.
                        int index = DataUtils.toIntOr(Integer.MIN_VALUE, item.substring(0, sep), false);
                        String data = item.substring(dataStart);
                        if (index != Integer.MIN_VALUE) {
                            entries.put(index, data);
                        }
                    }
                }
            } else {
                entries = null;
            }
            if (entries != null && entries.size() > 0) {
                for (Integer key : (Set<Integer>) entries.keySet()) {
                    String line = ((String) entries.get(key)).trim();
                    int first = line.indexOf(" ");
                    int last = line.lastIndexOf(" ");
                    MarketDataStore store = symbolStore;
                    // line layout: page number, stock code, name, listing date
                    if (first > 0 && last > first) {
                        // The middle part between the first and last space holds the stock code
                        // and the name. For "8001 02345 Alpha Co" followed by the date, the code
                        // is "02345" and the name is "Alpha Co".
                        String middle = line.substring(first, last).trim();
                        int split = middle.indexOf(" ");
                        // The page number becomes the alias symbol: 8001 gives "8001.HK". A page
                        // number that is 0 or not numeric, or an unparsable date, skips the line
                        // without removing anything.
                        int pageNo = DataUtils.toIntOr(0, line.substring(0, first).trim(), false);
                        String pageSymbol = String.format(Locale.US, "%d%s", Integer.valueOf(pageNo), ".HK");
                        String stockCode;
                        if (split > 0) {
                            stockCode = middle.substring(0, split).trim();
                        } else {
                            stockCode = null;
                        }
                        String name = split > 0 ? middle.substring(split).trim() : null;
                        Date date = DataUtils.parseDate(0, line.substring(last).trim(), "dd/MM/yyyy");
                        if (pageNo > 0 && !CompatUtils.isNullOrEpoch(date)) {
                            app.quote3.Symbol market = store.getGreyMarket(key);
                            // Page number, stock code and ticker are rewritten only when the stock
                            // code differs from the stored name; the listing date and name are set
                            // on every valid line.
                            if (stockCode != null && !stockCode.equals(market.name)) {
                                if (market.code != pageNo) {
                                    market.code = pageNo;
                                    market.notifyChanged(OrderField.PageNo);
                                }
                                if (market.name != stockCode) {
                                    market.name = stockCode;
                                    market.notifyChanged(OrderField.StockCode);
                                }
                                // The ticker is the stock code normalized for MarketCode.PM with a
                                // third argument of 4.
                                String symbol = AppHelper.normalizeCode(stockCode, MarketCode.PM, 4);
                                if (market.ticker != symbol) {
                                    market.ticker = symbol;
                                    market.notifyChanged(OrderField.Symbol);
                                }
                            }
                            market.setFirstTradeDate(date);
                            market.setLongName(lang, name);
                            if (!TextUtils.isEmpty(market.ticker)) {
                                String symbol = market.ticker;
                                MarketState state = orderStore;
                                // Aliases are stored in both directions, page symbol to ticker and
                                // ticker to page symbol, so either can be resolved.
                                state.putAlias(pageSymbol, symbol);
                                state.putAlias(market.ticker, pageSymbol);
                            }
                        }
                        continue;
                    }
                    // A line without two separate spaces means the entry is no longer listed: the
                    // index is removed from store.greyMarkets, and GreyMarkets is notified only if
                    // it existed.
                    int index = key;
                    ConcurrentHashMap markets = store.greyMarkets;
                    boolean removed;
                    if (markets.containsKey(index)) {
                        markets.remove(Integer.valueOf(index));
                        removed = true;
                    } else {
                        removed = false;
                    }
                    if (removed) {
                        store.notifyChanged(OrderField.GreyMarkets);
                    }
                }
            }
        }
    }

    /**
     * Parses a byte field into a schedule of time slots with values and a total, then publishes it
     * as Trade entries and mtcTotal on the quote.
     */
    public final void applyTimeSlots(MessageFields msg, Integer fid, Quote2 quote) {
        if (msg != null && fid != Integer.MIN_VALUE && quote != null) {
            int offset = orderStore.timeZoneOffset;
            byte[] bytes = msg.getBytes(fid);
            TradeSchedule schedule = null;
            if (bytes != null && bytes.length > 0) {
                // Text starts after the first byte 29; a field without that byte is ignored.
                int start = DataUtils.indexOfByte(bytes, (byte) 29, 0);
                if (start >= 0) {
                    String text = DataUtils.stripBraces(DataUtils.bytesToString(bytes, start + 1, 0));
                    if (!TextUtils.isEmpty(text)) {
                        // The braced text needs three Delimiters.comma parts: times "09:30|10:00",
                        // values "120|80" and a total "200" give two entries and a total of 200.
                        String[] parts = text.split(Delimiters.comma);
                        if (parts.length == 3) {
                            String[] times = parts[0].split(Pattern.quote("|"));
                            String[] values = parts[1].split(Pattern.quote("|"));
                            int total = DataUtils.toIntOr(0, parts[2], false);
                            // The total must be positive and the time and value lists must have
                            // equal, non-zero lengths, or the quote is not touched.
                            if (total > 0 && times.length > 0 && times.length == values.length) {
                                schedule = new TradeSchedule(total);
                                for (int i = 0; i < times.length; i++) {
                                    // Times are parsed as "HH:mm" with orderStore.timeZoneOffset;
                                    // values default to 0 when not numeric.
                                    Date time = DataUtils.parseDate(offset, times[i], "HH:mm");
                                    int value = DataUtils.toIntOr(0, values[i], false);
                                    synchronized (schedule.times) {
                                        schedule.times.add(time);
                                        schedule.size = schedule.times.size();
                                        // An empty label is added for each time so the labels list
                                        // stays index-aligned with times.
                                        synchronized (schedule.labels) {
                                            schedule.labels.add("");
                                        }
                                    }
                                    schedule.addValue(value);
                                }
                            }
                        }
                    }
                }
            }
            if (schedule != null && schedule.total > 0) {
                ArrayList list = new ArrayList<>();
                for (int i = 0; i < schedule.size; i++) {
                    list.add(new Trade(schedule.valueAt(i), schedule.timeAt(i)));
                }
                quote.setMtcLabels(list);
                int total = schedule.total;
                // MTCTotal is notified only on a change, while setMtcLabels receives the list on
                // every successful parse.
                if (quote.mtcTotal != total) {
                    quote.mtcTotal = total;
                    quote.notifyChanged(OrderField.MTCTotal);
                }
            }
        }
    }

    /**
     * Parses daily OHLC rows into Bars and merges them into quote.monthChart, replacing the chart
     * for messages whose block size is not 2 and merging for block size 2.
     */
    public final void applyMonthChart(MessageFields msg, Integer fid, Quote2 quote) {
        if (msg != null && fid != Integer.MIN_VALUE && quote != null) {
            int offset = orderStore.timeZoneOffset;
            boolean snapshot = msg.blockSize == 2;
            String raw = msg.getString(fid, true);
            String[] rows;
            TaggedList result;
            // Rows are split on Delimiters.unitSep; each needs a Delimiters.recordSep after a
            // non-empty prefix and a Delimiters.groupSep followed by data.
            if (!TextUtils.isEmpty(raw) && (rows = raw.split(Delimiters.unitSep)).length > 0) {
                ArrayList list = new ArrayList<>();
                for (int i = 0; i < rows.length; i++) {
                    String row = rows[i];
                    DayBar bar = null;
                    if (!TextUtils.isEmpty(row)) {
                        int sep = row.indexOf(Delimiters.recordSep);
                        int dataStart = row.indexOf(Delimiters.groupSep);
                        if (sep > 0 && dataStart > -1) {
                            dataStart++;
                            if (dataStart < row.length()) {
                                row.substring(0, sep);
                                String data = row.substring(dataStart);
                                String[] cols;
                                Date date;
                                // The data must have at least seven Delimiters.comma columns: date
                                // (MM/dd/yyyy), open, high, low, close, volume and turnover. A
                                // header row starting with "Date" and unparsable dates are
                                // skipped.
                                if (data != null && (cols = data.split(Delimiters.comma)).length >= 7
                                        && !cols[0].equalsIgnoreCase("Date")
                                        && !CompatUtils.isNullOrEpoch(date = DataUtils.parseDate(offset, cols[0], "MM/dd/yyyy"))) {
                                    bar = new DayBar(date);
                                    bar.open = DataUtils.toDoubleOr(Double.NaN, cols[1], false);
                                    bar.high = DataUtils.toDoubleOr(Double.NaN, cols[2], false);
                                    bar.low = DataUtils.toDoubleOr(Double.NaN, cols[3], false);
                                    bar.close = DataUtils.toDoubleOr(Double.NaN, cols[4], false);
                                    bar.volume = DataUtils.toDoubleOr(Double.NaN, cols[5], false);
                                    bar.turnover = DataUtils.toDoubleOr(Double.NaN, cols[6], false);
                                }
                            }
                        }
                    }
                    if (bar != null) {
                        list.add(bar);
                    }
                }
                // For block size 2 the count is Integer.MIN_VALUE; otherwise it is the number of
                // parsed bars. The start is always Integer.MIN_VALUE here.
                result = new TaggedList(list, snapshot ? Integer.MIN_VALUE : list.size(), Integer.MIN_VALUE);
            } else {
                result = null;
            }
            if (result != null) {
                ArrayList bars = new ArrayList<>();
                double multiplier;
                // Vietnam quotes with a recType other than 4 have prices multiplied by 1000, so
                // 25.5 becomes 25500; volume and turnover are kept as parsed and NaN prices stay
                // NaN.
                if (TradeSession.isVietnam && quote.recType != 4) {
                    multiplier = 1000.0;
                } else {
                    multiplier = 1.0;
                }
                for (DayBar item : (ArrayList<DayBar>) result.list) {
                    double open = Double.isNaN(item.open) ? Double.NaN : item.open * multiplier;
                    double high = Double.isNaN(item.high) ? Double.NaN : item.high * multiplier;
                    double low = Double.isNaN(item.low) ? Double.NaN : item.low * multiplier;
                    double close = Double.isNaN(item.close) ? Double.NaN : item.close * multiplier;
                    bars.add(new Bar(item.index, item.date, open, high, low, close, item.volume, item.turnover));
                }
                int count = result.stateID;
                int start = result.contentID;
                // A count is present for messages whose block size is not 2, and a count of 0
                // counts as a reset.
                boolean hasCount = count != Integer.MIN_VALUE;
                boolean reset = count == 0 || start == 0;
                boolean changed;
                synchronized (quote.monthChart) {
                    // A non-empty chart is cleared when a count is present or a reset is
                    // signalled; block size 2 messages keep existing bars so theirs merge in.
                    if (!hasCount && !reset || quote.monthChart.size() <= 0) {
                        changed = false;
                    } else {
                        quote.monthChart.clear();
                        changed = true;
                    }
                    // With a positive start, the chart is trimmed from the end or padded with
                    // index-only placeholder Bars until it holds exactly start entries.
                    if (start != Integer.MIN_VALUE && start > 0) {
                        int size = quote.monthChart.size();
                        int excess = size - start;
                        int missing = start - size;
                        if (excess > 0) {
                            for (int i = 0; i < excess; i++) {
                                ArrayList chart = quote.monthChart;
                                chart.remove(chart.size() - 1);
                            }
                            changed = true;
                        } else if (missing > 0) {
                            for (int i = 0; i < missing; i++) {
                                Bar placeholder = new Bar(size + i);
                                quote.monthChart.add(placeholder);
                            }
                            changed = true;
                        }
                    }
                    if (bars.size() > 0) {
                        for (Bar bar : (ArrayList<Bar>) bars) {
                            bar.setSplitFactor(quote.priceScale);
                            // indexOf uses Bar.equals, so a bar matching an existing one is merged
                            // into it in place and any other bar is appended at the end.
                            int index = quote.monthChart.indexOf(bar);
                            if (index > -1 && index < quote.monthChart.size()) {
                                quote.monthChart.get(index).merge(bar, false);
                                continue;
                            }
                            quote.monthChart.add(bar);
                        }
                        changed = true;
                    }
                }
                if (changed) {
                    quote.notifyChanged(OrderField.MonthChart);
                }
            }
        }
    }

    /**
     * Builds the list of constituent symbols for a quote, creates or looks up each symbol in the
     * store, and sets the list with its count and start on the quote.
     */
    public final void applyIndexList(MessageFields msg, Integer fid, Quote2 quote) {
        if (msg != null && quote != null && fid != Integer.MIN_VALUE) {
            int type = msg.intDefault;
            TaggedList result;
            // Message type 31 carries a plain braced list of Delimiters.unitSep separated codes,
            // treated as one complete page with count equal to its length and start 0.
            if (type == 31) {
                String raw = msg.getString(fid, false);
                if (raw != null && raw.length() > 0) {
                    String[] codes = DataUtils.stripBraces(raw).split(Delimiters.unitSep);
                    int length = codes.length;
                    if (length > 0) {
                        ArrayList list = new ArrayList<>();
                        for (String code : codes) {
                            list.add(code);
                        }
                        result = new TaggedList(list, length, 0);
                    } else {
                        result = null;
                    }
                } else {
                    result = null;
                }
            } else {
                result = msg.getTaggedList(fid);
            }
            if (result != null) {
                int count = result.stateID;
                // Negative counts or starts discard the list.
                if (count >= 0) {
                    int start = result.contentID;
                    if (start >= 0) {
                        ArrayList codes = result.list;
                        for (String code : (ArrayList<String>) codes) {
                            // Each code is requested with create set to true before setRicList, so
                            // later lookups of constituents by field 2005 find them.
                            symbolStore.getStockList(code, true);
                        }
                        quote.setRicList(codes, count, start);
                    }
                }
            }
        }
    }

    /**
     * Replaces orderStore.statusCodes with the tagged list's items under the list's lock.
     */
    public final void applyStatusCodes(MessageFields msg, Integer fid) {
        if (msg != null && fid != Integer.MIN_VALUE) {
            TaggedList result = msg.getTaggedList(fid);
            // An empty or missing tagged list keeps the previous status codes.
            if (result != null && result.list.size() > 0) {
                MarketState state = orderStore;
                ArrayList codes = result.list;
                synchronized (state.statusCodes) {
                    if (state.statusCodes.size() > 0) {
                        state.statusCodes.clear();
                    }
                    if (codes != null && codes.size() > 0) {
                        state.statusCodes.addAll(codes);
                    }
                }
            }
        }
    }

    public final void applyTicker(MessageFields msg, Integer fid, Quote2 quote) {
        if (msg != null && quote != null && fid != Integer.MIN_VALUE) {
            // Fields 2700 and 2715 carry times with seconds ("HH:mm:ss"); 2100 and 1301 use
            // "HH:mm". Every time is parsed with orderStore.timeZoneOffset.
            boolean withSeconds = fid == 2700 || fid == 2715;
            int offset = orderStore.timeZoneOffset;
            String raw = msg.getString(fid, true);
            ArrayList entries = null;
            if (raw != null && raw.length() > 0) {
                entries = new ArrayList<>();
                String[] rows = raw.split(Delimiters.recordSep);
                for (String row : rows) {
                    String[] cols = row.split(Delimiters.unitSep);
                    PrioritizedEntry entry;
                    // Rows with fewer than three columns are dropped. Volume and price are read
                    // only when there are exactly five columns, so a four-column row keeps
                    // PrioritizedEntry's own values.
                    if (cols.length > 2) {
                        // A non-numeric sequence becomes Integer.MIN_VALUE instead of dropping the
                        // row.
                        int sequence = DataUtils.toIntOr(Integer.MIN_VALUE, cols[0], false);
                        Date time = DataUtils.parseDate(offset, cols[1], withSeconds ? "HH:mm:ss" : "HH:mm");
                        String code = cols[2];
                        entry = new PrioritizedEntry(sequence, code, time);
                        if (cols.length == 5) {
                            double volume = DataUtils.toDouble(cols[3]);
                            // A NaN volume is stored as the Long.MIN_VALUE sentinel; other volumes
                            // are truncated to long.
                            entry.timestamp = Double.isNaN(volume) ? Long.MIN_VALUE : (long) volume;
                            entry.ratio = DataUtils.toDouble(cols[4]);
                        }
                    } else {
                        entry = null;
                    }
                    if (entry != null) {
                        entries.add(entry);
                    }
                }
            }
            if (entries != null) {
                ArrayList records = new ArrayList<>();
                for (PrioritizedEntry entry : (ArrayList<PrioritizedEntry>) entries) {
                    // Each entry becomes a Quote3 from its priority, creation time, ratio,
                    // timestamp and label, keeping the row order of the field.
                    records.add(new Quote3(entry.priority, entry.createdAt, entry.ratio, entry.timestamp, entry.label));
                }
                // Any non-empty raw string reaches setTradeLogs, even when every row was dropped.
                quote.setTradeLogs(records, false, false);
            }
        }
    }

    /**
     * Parses a paged list of linked warrant codes with flag letters into TradeRecords. Underlying
     * quotes get them placed into warrantLinks; warrants and CBBCs take the first link as their
     * underlying symbol.
     */
    public final void applyWarrantLinks(MessageFields msg, Integer fid, Quote2 quote) {
        if (msg != null && quote != null && fid != Integer.MIN_VALUE) {
            String raw = msg.getString(fid, false);
            // changed starts true, so appending any links notifies WntLink; it is replaced by the
            // resize result only when no links were parsed.
            boolean changed = true;
            TaggedList result = null;
            if (raw != null && raw.length() > 0) {
                // The field must split on the opening brace into exactly a "count, start" header
                // and a body, whose closing brace is trimmed.
                String[] sections = raw.split(Pattern.quote(Delimiters.openBrace));
                if (sections.length == 2) {
                    String[] header = sections[0].split(Delimiters.comma);
                    String body = DataUtils.trimEnd(sections[1], Delimiters.closeBrace);
                    if (header.length == 2) {
                        int count = DataUtils.toIntOr(0, header[0], false);
                        int start = DataUtils.toIntOr(0, header[1], false);
                        String[] items;
                        // With a count of 1 the whole body is one item, so it is not split on
                        // Delimiters.unitSep.
                        if (count == 1) {
                            items = new String[]{body};
                        } else {
                            items = body.split(Delimiters.unitSep);
                        }
                        if (items.length > 0 && start >= 0 && count >= 0) {
                            ArrayList list = new ArrayList<>();
                            for (int i = 0; i < items.length; i++) {
                                // Each item's rank is its position on the page plus start, so
                                // start 10 numbers the items 10, 11, 12 and so on.
                                int rank = start + i;
                                String[] pair = items[i].split(Delimiters.comma);
                                FieldSpec entry;
                                if (pair.length == 2) {
                                    entry = new FieldSpec(pair[0], rank);
                                    String flags = pair[1];
                                    // upper case marks a top entry (trend) or a CBBC (type)
                                    for (int j = 0; j < flags.length(); j++) {
                                        boolean upper = Character.isUpperCase(flags.charAt(j));
                                        // C, P and O set minLength to 2, 3 and 4 with enabled
                                        // showing case; G and L set precision 2 and 3 with visible
                                        // showing case. Unknown letters are ignored and later
                                        // letters override earlier ones.
                                        switch (flags.charAt(j)) {
                                            case 'C':
                                            case 'c':
                                                entry.minLength = 2;
                                                entry.enabled = upper;
                                                break;
                                            case 'P':
                                            case 'p':
                                                entry.minLength = 3;
                                                entry.enabled = upper;
                                                break;
                                            case 'O':
                                            case 'o':
                                                entry.minLength = 4;
                                                entry.enabled = upper;
                                                break;
                                            case 'G':
                                            case 'g':
                                                entry.precision = 2;
                                                entry.visible = upper;
                                                break;
                                            case 'L':
                                            case 'l':
                                                entry.precision = 3;
                                                entry.visible = upper;
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                } else {
                                    entry = null;
                                }
                                if (entry != null) {
                                    list.add(entry);
                                }
                            }
                            result = new TaggedList(list, count, start);
                        }
                    }
                }
            }
            if (result != null) {
                ArrayList links = new ArrayList<>();
                for (FieldSpec entry : (ArrayList<FieldSpec>) result.list) {
                    TradeRecord link = new TradeRecord(entry.name, entry.code);
                    // The minLength ordinal becomes the link type: 1 gives 2, 2 gives 3, 3 gives
                    // 4, and anything else gives 1.
                    int kind = EnumInts.ordinal(entry.minLength);
                    int type;
                    if (kind == 1) {
                        type = 2;
                    } else if (kind == 2) {
                        type = 3;
                    } else if (kind == 3) {
                        type = 4;
                    } else {
                        type = 1;
                    }
                    if (link.quantity != type) {
                        link.quantity = type;
                        link.notifyChanged(OrderField.Type);
                    }
                    // The precision ordinal 1 gives Gain, 2 gives Lose, and anything else gives
                    // NoChg.
                    int trend = EnumInts.ordinal(entry.precision);
                    PriceChange flag;
                    if (trend == 1) {
                        flag = PriceChange.Gain;
                    } else if (trend == 2) {
                        flag = PriceChange.Lose;
                    } else {
                        flag = PriceChange.NoChg;
                    }
                    if (link.changeType != flag) {
                        link.changeType = flag;
                        link.notifyChanged(OrderField.Flag);
                    }
                    boolean top = entry.visible;
                    if (link.isConfirmed != top) {
                        link.isConfirmed = top;
                        link.notifyChanged(OrderField.IsTop);
                    }
                    boolean cbbc = entry.enabled;
                    if (link.isCancelled != cbbc) {
                        link.isCancelled = cbbc;
                        link.notifyChanged(OrderField.IsCBBC);
                    }
                    links.add(link);
                }
                // Only non-warrant, non-CBBC quotes keep a link list; a sentinel count or start
                // leaves the list untouched but still propagates prices.
                if (!quote.isWarrant() && !quote.isCbbc()) {
                    int count = result.stateID;
                    int start = result.contentID;
                    if (count != Integer.MIN_VALUE && start != Integer.MIN_VALUE) {
                        synchronized (quote.warrantLinks) {
                            boolean resized;
                            // A count and start that are both 0 clear the list, which starts a
                            // fresh first page.
                            if (count != 0 || start != 0) {
                                // Example: 12 stored links with start 10 remove the last two, and
                                // the new page is appended at positions 10 onward.
                                if (start < quote.warrantLinks.size()) {
                                    int excess = quote.warrantLinks.size() - start;
                                    for (int i = 0; i < excess; i++) {
                                        if (quote.warrantLinks.size() > 0) {
                                            int last = quote.warrantLinks.size() - 1;
                                            quote.warrantLinks.remove(last);
                                        }
                                    }
                                    resized = excess > 0;
                                } else {
                                    // Example: 7 stored links with start 10 add placeholder
                                    // records ranked 7, 8 and 9 with empty codes before the new
                                    // page is appended.
                                    int missing = start - quote.warrantLinks.size();
                                    int size = quote.warrantLinks.size();
                                    for (int i = 0; i < missing; i++) {
                                        TradeRecord placeholder = new TradeRecord("", size + i);
                                        quote.warrantLinks.add(placeholder);
                                    }
                                    resized = missing > 0;
                                }
                            } else {
                                quote.warrantLinks.clear();
                                resized = true;
                            }
                            // With no parsed links, WntLink fires only if the list was actually
                            // trimmed, padded or cleared.
                            if (links.size() > 0) {
                                quote.warrantLinks.addAll(links);
                            } else {
                                changed = resized;
                            }
                        }
                        if (changed) {
                            quote.notifyChanged(OrderField.WntLink);
                        }
                    }
                    // After the links change, every linked warrant that exists in the store gets
                    // this quote's previous close and nominal.
                    propagateLinks(quote);
                } else {
                    // A warrant or CBBC takes the first link's symbol and resolves it through the
                    // alias table before setting it as the underlying; no links set a null
                    // underlying.
                    String code;
                    if (links.size() > 0) {
                        code = ((TradeRecord) links.get(0)).symbol;
                    } else {
                        code = null;
                    }
                    if (!TextUtils.isEmpty(code)) {
                        code = orderStore.getAliasValue(code);
                    }
                    quote.setUdrlySymbol(code);
                    quote.setUdrlySymbol(code);
                }
            }
        }
    }

    /**
     * Maps a depth field id to its book level, 0 to 9, in families of six ids per level covering
     * quantities, volumes and prices on both sides. For example 2612 gives 7 and 309 gives 0.
     * Unknown ids return Integer.MIN_VALUE, which every caller treats as skip.
     */
    public static int getInfoLevelOf(Integer fid) {
        int value = fid;
        switch (value) {
            case 252:
            case 253:
            case 309:
            case 310:
            case 1371:
            case 1376:
                return 0;
            case 203:
            case 207:
            case 361:
            case 365:
            case 1372:
            case 1377:
                return 1;
            case 204:
            case 208:
            case 362:
            case 366:
            case 1373:
            case 1378:
                return 2;
            case 205:
            case 209:
            case 363:
            case 367:
            case 1374:
            case 1379:
                return 3;
            case 206:
            case 210:
            case 364:
            case 368:
            case 1375:
            case 1380:
                return 4;
            case 1978:
            case 1983:
            case 2390:
            case 2395:
            case 2610:
            case 2615:
                return 5;
            case 1979:
            case 1984:
            case 2391:
            case 2396:
            case 2611:
            case 2616:
                return 6;
            case 1980:
            case 1985:
            case 2392:
            case 2397:
            case 2612:
            case 2617:
                return 7;
            case 1981:
            case 1986:
            case 2393:
            case 2398:
            case 2613:
            case 2618:
                return 8;
            case 1982:
            case 1987:
            case 2389:
            case 2394:
            case 2614:
            case 2619:
                return 9;
            default:
                return Integer.MIN_VALUE;
        }
    }

    /**
     * Maps exchange codes 1, 2 and 3 to their index symbols; any other code gives "" rather than
     * null.
     */
    public static String indexSymbol(short exchange) {
        String symbol;
        if (exchange == 1) {
            symbol = "VNIDX";
        } else if (exchange == 2) {
            symbol = "HNXIDX";
        } else if (exchange == 3) {
            symbol = "UPCOMIDX";
        } else {
            symbol = null;
        }
        return symbol == null ? "" : symbol;
    }

    /**
     * Hong Kong only: fills book levels 1–9 on one side with prices one tick apart from the best
     * bid or ask, using the tick table selected by spreadCode.
     */
    public final void applyIntervalValues(Quote2 quote, boolean bid) {
        int code = quote.spreadCode;
        if (code != Integer.MIN_VALUE && code >= 0 && TradeSession.isHongKong) {
            String key = String.valueOf(code);
            double price;
            if (bid) {
                price = quote.bidPrice;
            } else {
                price = quote.askPrice;
            }
            // fill the deeper levels one tick apart from the best price
            if (price > 0.0) {
                // Each level steps from the previous one: a best bid of 10.00 with a 0.02 step
                // gives 9.98, 9.96 and so on down to 9.82; asks step upward. A NaN or non-positive
                // best price leaves the levels as they were.
                for (int level = 1; level < 10; level++) {
                    TickSizeTable tbl = ratioCalc;
                    if (bid) {
                        price = tbl.subtractTick(key, price);
                    } else {
                        price = tbl.addTick(key, price);
                    }
                    quote.setEntryPrice(price, level, bid);
                }
            }
        }
    }

    /**
     * Pushes this quote's previous close and nominal to each linked warrant in the store, under
     * the warrantLinks lock. Warrants and CBBCs themselves have nothing to push.
     */
    public final void propagateLinks(Quote2 quote) {
        if (quote == null) {
            return;
        }
        if (!quote.isWarrant() && !quote.isCbbc()) {
            synchronized (quote.warrantLinks) {
                for (TradeRecord link : (ArrayList<TradeRecord>) quote.warrantLinks) {
                    Quote2 warrant = symbolStore.getStockList(link.symbol, false);
                    if (warrant != null) {
                        warrant.setUnderlyingPrevClose(quote.prevClose);
                        warrant.setUnderlyingNominal(quote.nominal);
                    }
                }
            }
        }
    }

    /**
     * Sets the server time on both the "SI_InfoSCS" and "SI_InfoSCSFree" groups when they exist;
     * null or epoch times are ignored.
     */
    public final void applyInfoTime(MessageFields msg, Integer fid) {
        if (msg != null && fid != Integer.MIN_VALUE) {
            Date date = msg.getTime(fid);
            if (!CompatUtils.isNullOrEpoch(date)) {
                MarketState state = orderStore;
                MarketData group = state.findStockGroup("SI_InfoSCS");
                if (group != null) {
                    group.setSrvTime(date);
                }
                MarketData freeGroup = state.findStockGroup("SI_InfoSCSFree");
                if (freeGroup != null) {
                    freeGroup.setSrvTime(date);
                }
            }
        }
    }

    /**
     * Same as applyInfoTime but for the server date, read with getDate instead of getTime.
     */
    public final void applyInfoDate(MessageFields msg, Integer fid) {
        if (msg != null && fid != Integer.MIN_VALUE) {
            Date date = msg.getDate(fid);
            if (!CompatUtils.isNullOrEpoch(date)) {
                MarketState state = orderStore;
                MarketData group = state.findStockGroup("SI_InfoSCS");
                if (group != null) {
                    group.setSrvDate(date);
                }
                MarketData freeGroup = state.findStockGroup("SI_InfoSCSFree");
                if (freeGroup != null) {
                    freeGroup.setSrvDate(date);
                }
            }
        }
    }
}
