/*
 * A worker thread that drains the connection's queue of received byte chunks one at a time and
 * dispatches each parsed message. For each chunk it takes the head of the queue under the queue's
 * lock and parses it with Counter.parseMessage. It then renames aliased symbols from symbolMap and
 * matches a pending request by shortValue to get an outcome type. The header kind picks one of
 * three paths: a reply that sets login state and reports a result code, a data message passed to
 * StreamClient.handleMessage, or an error that may return quota and release a trade code. The
 * thread ends when the connection or its queue is gone, or when the queue is empty.
 */
package app.stream;

import androidx.fragment.app.EnumInts;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

import app.message.Delimiters;
import app.message.MessageFields;
import app.trade.NetworkMgr;
import app.trade.FeatureConfig;
import app.util.AppHelper;
import app.util2.DataUtils;
import app.quote3.Quota;
import app.action.BaseRecord;
import app.model2.OrderField;
import app.model2.PageId;
import net.valroza.SocketConnection;

import util.Counter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

public final class MessageProcessor extends Thread {

    public final StreamClient session;

    public MessageProcessor(StreamClient holder) {
        super("ProcessInfoThread");
        this.session = holder;
    }

    @Override
    public final void run() {
        while (true) {
            SocketConnection connection = this.session.connection;
            // A dropped connection or queue ends the thread at once.
            if (connection == null) {
                return;
            }

            // chunks is the queue the receiver fills, and the same list object serves as the lock.
            ArrayList chunks = connection.chunks;
            if (chunks == null) {
                return;
            }

            // An empty queue ends the thread, under the queue's lock that the receiver holds to add a chunk and to
            // check for a running processor: a chunk added after this finds none and starts a new one.
            synchronized (chunks) {
                if (chunks.size() <= 0) {
                    // cancelOrder records the running processor. It is cleared only if it still
                    // points at this thread, so a newer processor's entry stays.
                    if (this.session.cancelOrder == this) {
                        this.session.cancelOrder = null;
                    }
                    return;
                }
            }

            // startTime is passed to clearDate before each chunk; HealthCheckTask counts seconds
            // only while startTime is neither null nor epoch.
            CompatUtils.clearDate(this.session.startTime);
            byte[] buffer = null;

            try {
                // The connection is read again. If it has gone null meanwhile, the exception is
                // caught, buffer stays null and this pass does nothing.
                SocketConnection conn = this.session.connection;
                ArrayList queue = conn.chunks;
                if (queue != null) {
                    synchronized (queue) {
                        // Size is checked again inside the lock, because the queue may have
                        // changed since the check above.
                        if (conn.chunks.size() > 0) {
                            buffer = (byte[]) conn.chunks.get(0);
                            conn.chunks.remove(0);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null or zero-length chunk is dropped without parsing.
            if (buffer != null && buffer.length != 0) {

                MessageFields request = Counter.parseMessage(buffer);
                // Messages that fail to parse, and those whose headerSize EnumInts.same matches to
                // 4, are skipped.
                if (request != null && !EnumInts.same(request.headerSize, 4)) {
                    StreamClient conn = this.session;
                    String symbol = conn.productGroup;
                    HashMap map = conn.symbolMap;
                    // replace aliased symbols with their mapped names
                    if (map.size() != 0) {
                        // Only the message's own symbol and each history record's symbol are
                        // renamed; with a map of A to B, a stringValue A becomes B.
                        if (request.stringValue != null && request.stringValue.length() > 0 && map.containsKey(request.stringValue)) {
                            request.stringValue = (String) map.get(request.stringValue);
                        }

                        if (request.history != null && request.history.size() > 0) {
                            Iterator iterator = request.history.iterator();
                            while (iterator.hasNext()) {
                                MessageFields record = (MessageFields) iterator.next();
                                if (map.containsKey(record.stringValue)) {
                                    record.stringValue = (String) map.get(record.stringValue);
                                }
                            }
                        }
                    }

                    int outcome;
                    // outcome is the pending request's type when shortValue names one, and 1
                    // otherwise. The pending request's limit and interval are copied into lastInt
                    // and lastLong for the handlers below.
                    if (request.shortValue > 0) {
                        PendingRequest item = StreamClient.findPendingRequest(conn, request.shortValue);
                        if (item != null) {
                            outcome = item.type;
                            request.lastInt = item.limit;
                            request.lastLong = item.interval;
                            // drop the pending entry once its last response has arrived
                            Integer key = (int) request.shortValue;
                            Hashtable pendingRequests = conn.pendingRequests;
                            PendingRequest entry = (PendingRequest) pendingRequests.get(key);
                            // count tracks the responses still expected: an entry with count 2
                            // survives the first reply and is removed after the second.
                            if (entry != null && --entry.count <= 0) {
                                pendingRequests.remove(key);
                            }
                        } else {
                            outcome = 1;
                        }
                    } else {
                        outcome = 1;
                    }

                    // EnumInts.ordinal of headerSize picks the path: 0 sets login state and
                    // reports a code, 1 hands the message to handleMessage, and 2 handles an
                    // error. Any other value is ignored.
                    switch (EnumInts.ordinal(request.headerSize)) {
                        case 0:
                            StreamClient holder = this.session;
                            String result = null;
                            String status = null;

                            holder.getClass();
                            // lastString is split on the pipe delimiter. The first part,
                            // upper-cased, is the result and the second, if present, is the
                            // status; "fail|bad input" gives result FAIL and status bad input.
                            if (!TextUtils.isEmpty(request.lastString)) {
                                String[] items = request.lastString.split(Pattern.quote(Delimiters.pipe));
                                result = items[0].toUpperCase(Locale.US);
                                if (items.length > 1) {
                                    status = items[1];
                                }
                            }

                            int conn2;
                            switch (request.intDefault) {
                                case 0:
                                    // intDefault 0 with shortValue 1 is accepted. The
                                    // unit-separated fields of lastString set sessionTag and
                                    // password, and the third field's third record-separated item
                                    // sets sessionId unless one is already set. Further fields are
                                    // ignored.
                                    if (request.shortValue == 1) {
                                        String code = request.lastString;
                                        if (!TextUtils.isEmpty(code)) {
                                            String[] parts = code.split(Delimiters.unitSep);
                                            if (parts != null && parts.length > 0) {
                                                int idx = 0;
                                                while (idx < parts.length) {
                                                    String part = parts[idx];
                                                    switch (idx) {
                                                        case 0:
                                                            holder.sessionTag = part;
                                                            break;
                                                        case 1:
                                                            holder.password = part;
                                                            break;
                                                        case 2:
                                                            String[] splits = part.split(Delimiters.recordSep);
                                                            // Fewer than three items leaves sessionId unchanged.
                                                            if (splits.length < 3) {
                                                                break;
                                                            }

                                                            if (TextUtils.isEmpty(holder.sessionId)) {
                                                                holder.sessionId = DataUtils.trimEnd(splits[2], "\n");
                                                            }
                                                            break;
                                                    }
                                                    ++idx;
                                                }
                                            }
                                        }

                                        // With autoReconnect the state becomes 4 with code 1,
                                        // which skips the listener. Otherwise the state becomes 2,
                                        // and sessionTag is reported with code 3.
                                        if (holder.autoReconnect) {
                                            holder.loginState = 4;
                                            conn2 = 1;
                                        } else {
                                            holder.loginState = 2;
                                            result = holder.sessionTag;
                                            conn2 = 3;
                                        }
                                        break;
                                    }

                                    // result is set only when lastString was non-empty; a null
                                    // result maps to 19. The order of the checks decides ties. For
                                    // example, "NOPERMISSION FAIL" maps to 14, not 11, and
                                    // anything holding CONNOVERFLOW maps to 13.
                                    holder.reset();
                                    if (result == null) {
                                        conn2 = 19;
                                    } else if (!result.contains("CONNOVERFLOW")) {
                                        if (result.contains("NOPERMISSION")) {
                                            conn2 = 14;
                                        } else if (result.contains("FAIL")) {
                                            conn2 = 11;
                                        } else if (result.contains("INVALID REQUEST") || result.contains("INVALIDREQUEST")) {
                                            conn2 = 9;
                                        } else {
                                            conn2 = 19;
                                        }
                                    } else {
                                        conn2 = 13;
                                    }
                                    break;
                                // Other intDefault values map straight to codes: 1 to 13, 2 to 17,
                                // and any other to 19.
                                case 1:
                                    conn2 = 13;
                                    break;
                                case 2:
                                    conn2 = 17;
                                    break;
                                default:
                                    conn2 = 19;
                                    break;
                            }

                            // Code 1 is reported to no one. Any other code goes to the listener
                            // with the result text, the message and the status.
                            if (conn2 != 1) {
                                NetworkMgr listener = holder.listener;
                                if (listener != null) {
                                    listener.handleInfoStreamResult(holder, conn2, result, request, status);
                                }
                            }
                            break;
                        case 1:
                            // Data messages carry the outcome found above into handleMessage.
                            StreamClient.handleMessage(this.session, request, outcome);
                            break;
                        case 2:
                            StreamClient holder2 = this.session;
                            holder2.getClass();
                            // errorType starts at 3. E01 gives 2, and E02 gives 2 only for outcome
                            // 13 or 14, staying 3 otherwise. Any other code, or none, gives 1.
                            int errorType = 3;
                            if (!TextUtils.isEmpty(request.lastString)) {
                                String cmd = request.lastString;
                                switch (cmd) {
                                    case "E01":
                                        if (!TextUtils.isEmpty(request.stringValue)) {
                                            // E01 drops the message's symbol from the cache before
                                            // the trade code is handled.
                                            holder2.cache.removeSymbols(request.stringValue);
                                        }

                                        errorType = 2;
                                        break;
                                    case "E02":
                                        if (outcome == 13 || outcome == 14) {
                                            errorType = 2;
                                        }
                                        break;
                                    default:
                                        errorType = 1;
                                        break;
                                }
                            } else {
                                errorType = 1;
                            }

                            NetworkMgr delegate = holder2.listener;
                            // Type 1 goes to the listener as a plain info message. Types 2 and 3
                            // work on the trade code held in lastInt.
                            if (errorType == 1) {
                                if (delegate != null) {
                                    delegate.handleInfoMessage(request);
                                }
                            } else if (delegate != null) {
                                // Here listener holds the trade code from lastInt, and rawMessage
                                // holds the symbol the error carries.
                                int listener = request.lastInt;
                                String rawMessage = request.stringValue;
                                BaseRecord item = delegate.dataStore.findTradeCode(listener);
                                // When no record holds that trade code, nothing further happens
                                // and the code is not released.
                                if (item != null) {
                                    switch (EnumInts.ordinal(errorType)) {
                                        case 1:
                                            // containsSymbol is true only for a non-empty symbol
                                            // found in the record's items.
                                            boolean containsSymbol = !TextUtils.isEmpty(rawMessage) ? item.items.contains(rawMessage) : false;
                                            if (containsSymbol) {
                                                delegate.userConfig.getClass();
                                                // Quota is given back only while isSnapPackActive
                                                // holds and AppHelper.isLocalPath rejects the
                                                // symbol.
                                                if (FeatureConfig.isSnapPackActive()
                                                        && !AppHelper.isLocalPath(rawMessage)) {
                                                    PageId exchangeName = item.exchange;
                                                    int categoryName = item.priority;
                                                    int requestedCount = 0;
                                                    if (rawMessage != null && rawMessage.length() != 0) {
                                                        ArrayList symbolList = new ArrayList();
                                                        symbolList.add(rawMessage);
                                                        // The count is taken for a one-symbol list under the
                                                        // record's exchange and priority; with no symbol it
                                                        // stays 0 and the quota is left alone.
                                                        requestedCount = delegate.countRequestSymbols(exchangeName, categoryName, symbolList);
                                                    }

                                                    // give the released symbols back to the quota
                                                    Quota service = delegate.dataStore.tradeLock;
                                                    if (requestedCount <= 0) {
                                                        service.getClass();
                                                    } else {
                                                        int spare = service.spareA;
                                                        // spareA is lowered by the count and floored at 0:
                                                        // 10 less 3 gives 7, and 2 less 5 gives 0. Observers
                                                        // hear of it only when the value changes, so a
                                                        // spareA already at 0 sends nothing.
                                                        int remaining = spare > requestedCount ? spare - requestedCount : 0;
                                                        if (remaining != spare) {
                                                            service.spareA = remaining;
                                                            service.notifyObservers(OrderField.Requested);
                                                        }
                                                    }
                                                }
                                            }

                                            // The record is dispatched even when the symbol was
                                            // not in the record's items. lastReply is true only
                                            // for sequence 1.
                                            model.BaseRecord nearbyValue = new model.BaseRecord(item.flags, false);
                                            // Exchange and category are copied, priority becomes
                                            // quantity, and the symbol is the one the error
                                            // carries.
                                            nearbyValue.exchange = item.exchange;
                                            nearbyValue.category = item.category;
                                            nearbyValue.quantity = item.priority;
                                            nearbyValue.symbol = rawMessage;
                                            nearbyValue.lastReply = item.sequence == 1;
                                            delegate.core.displayHelper.post(nearbyValue);
                                            break;
                                        case 2:
                                            new ArrayList<>();
                                    }
                                    // The trade code is released once a record for it was found,
                                    // whichever branch ran.
                                    delegate.dataStore.releaseTradeCode(listener);
                                }
                            }
                            break;
                    }
                }
            }
        }
    }
}
