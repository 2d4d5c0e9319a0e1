/*
 * Static helpers for Android UI, charting, a byte-delimited message protocol, logging and dates,
 * plus instance callbacks that act as a ViewPager2 page transform, a layout reset, and chart axis
 * line and band builders. The message path runs in three steps. parseMessage splits a header at
 * byte 5 and body blocks at byte 17. parseBlock reads a block id, field maps closed by byte 21 and
 * child blocks closed by byte 22, recursing into the children. parseTags splits each map into
 * keyed values. In the date helpers, null and the epoch both mean no date.
 * flushThemedResourceCache keeps its reflection lookups in static fields, filled on the first call
 * and reused afterward.
 */
package android.support.v4.media;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.TooltipCompat;
import androidx.emoji2.text.EmojiSpan;
import androidx.viewpager2.widget.ViewPager2;

import component.AnimationTarget;
import chart.axis.AxisContext;
import axes.ItemViewHolder;
import chart.axis.LayoutBounds;
import chart.axis.LayoutMeasurer;
import chart.axis.LineSegmentBuilder;
import charting.ChartAxis;
import app.util2.DataUtils;
import colors.ComplexColor;
import app.display.DensityUnits;
import app.chart.hittest.HitTestInfo;
import logging.FileLogger;
import logging.LogLevel;
import logging.Logger;
import logging.Loggers;
import app.chart.data.Range;
import app.chart.data.PrimitiveArrayOps;
import pathdata.PathSegment;
import app.protocol.ActionType;
import app.protocol.FieldKey;
import app.protocol.FieldMap;
import app.protocol.Message2;
import app.protocol.MessageType;
import app.protocol.RequestGroup;
import renderdata.HitTestData;
import renderpass.RenderPassData;
import search.SearchMode;
import chart.render.ChartSeries;
import util.Counter;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.FloatValues;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.xmlpull.v1.XmlPullParser;

/**
 * The instance methods transformPage, resetView, resetLayoutState, appendPoints, appendSegments
 * and measureBounds read only their arguments and the views or buffers passed in, so one instance
 * can serve many callers.
 */
public final class CompatUtils implements ViewPager2.PageTransformer, LayoutMeasurer<ItemViewHolder>, LineSegmentBuilder {
    public static Field reflectField;
    public static boolean reflectFieldFetched;
    /**
     * Cached reflection result for flushThemedResourceCache. The matching Fetched flag records
     * that the lookup was already tried, so a failed lookup stays null and is not repeated.
     */
    public static Class themedResourceCacheClass;
    public static boolean themedResourceCacheClassFetched;
    public static Field unthemedEntriesField;
    public static boolean unthemedEntriesFieldFetched;
    public static Field extraReflectField;
    public static boolean extraReflectFieldFetched;
    public static final int DEFAULT_VALUE;
    /**
     * Lowercase digits indexed by a 4-bit nibble; bytesToHex reads two entries per byte.
     */
    public static final char[] HEX_DIGITS;

    static {
        DEFAULT_VALUE = 0;
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    }

    /**
     * Returns a ComplexColor holding just the color when the attribute is a literal color.
     * Otherwise it inflates the referenced resource against theme. An absent attribute, a thrown
     * exception or a null inflate result all end in a ComplexColor with color 0, so the result is
     * never null.
     */
    public static ComplexColor getComplexColor(TypedArray typedArray, XmlPullParser parser, Resources.Theme theme, String attrName, int index) {
        if (hasAttribute(parser, attrName)) {
            TypedValue typedValue = new TypedValue();
            typedArray.getValue(index, typedValue);
            int type = typedValue.type;
            // 28..31 are the color int value types
            if (type >= 28 && type <= 31) {
                int color = typedValue.data;
                return new ComplexColor(null, null, color);
            }
            Resources resources = typedArray.getResources();
            // getResourceId gives 0 when the entry is not a resource reference, and that 0 is
            // passed to inflate as it is.
            int resourceId = typedArray.getResourceId(index, 0);
            ComplexColor complexColor;
            try {
                complexColor = ComplexColor.inflate(resources, resourceId, theme);
            } catch (Exception ex) {
                Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", ex);
                complexColor = null;
            }
            if (complexColor != null) {
                return complexColor;
            }
        }
        return new ComplexColor(null, null, 0);
    }

    /**
     * Prefers the platform's getParentActivityIntent, then falls back to getParentActivityName on
     * the manifest. Returns null when no parent is declared or when the declared parent cannot be
     * found. Throws IllegalArgumentException when the current activity itself is unknown to the
     * package manager.
     */
    public static Intent makeUpNavIntent(Activity activity) {
        Intent parentActivityIntent = activity.getParentActivityIntent();
        if (parentActivityIntent != null) {
            return parentActivityIntent;
        }
        String parentName;
        try {
            parentName = getParentActivityName(activity, activity.getComponentName());
        } catch (PackageManager.NameNotFoundException ex) {
            throw new IllegalArgumentException(ex);
        }
        if (parentName == null) {
            return null;
        }
        ComponentName target = new ComponentName(activity, parentName);
        try {
            // The parent's own manifest entry is looked up as well. A parent with no parent of its
            // own gets a main-activity intent from makeMainActivity; any other gets a plain
            // component intent. NameNotFoundException here means the declared name matches no
            // activity.
            return getParentActivityName(activity, target) == null ? Intent.makeMainActivity(target) : new Intent().setComponent(target);
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '" + parentName + "' in manifest");
            return null;
        }
    }

    /**
     * Deletes around a collapsed cursor only when the range touches an EmojiSpan, widening it to
     * cover each touched span whole. Returns true only after such a delete, so false means the
     * text is unchanged. With inCodePoints, the lengths count code points and a broken surrogate
     * pair in the walk aborts with false. Otherwise they count chars clamped to the text. Null
     * arguments or negative lengths also give false.
     */
    public static boolean deleteSurroundingTextCodePointAware(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        boolean deleted = false;
        if (editable != null && inputConnection != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // only a collapsed selection is handled
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                if (inCodePoints) {
                    // Walks left one code point at a time; a low surrogate sets waitingForHigh so
                    // the pair counts once. Example: text "ab" followed by one surrogate pair at
                    // indices 2 and 3, cursor 4, beforeLength 1. Index 3 is low and index 2 is
                    // high, so remainingBefore reaches 0 and selectionStart ends at 2.
                    int remainingBefore = Math.max(beforeLength, 0);
                    int textLength = editable.length();
                    findStart: {
                        if (selectionStart >= 0 && textLength >= selectionStart && remainingBefore >= 0) {
                            invalidStart: while (true) {
                                boolean waitingForHigh = false;
                                while (true) {
                                    if (remainingBefore == 0) {
                                        break findStart;
                                    }
                                    // Running past index 0 with no half-read pair clamps the start
                                    // to 0, so asking for more code points than exist deletes to
                                    // the text start. A low surrogate left unpaired at index 0 is
                                    // invalid.
                                    if (--selectionStart < 0) {
                                        if (waitingForHigh) {
                                            break invalidStart;
                                        }
                                        selectionStart = 0;
                                        break findStart;
                                    }
                                    char ch = editable.charAt(selectionStart);
                                    if (waitingForHigh) {
                                        if (!Character.isHighSurrogate(ch)) {
                                            break invalidStart;
                                        }
                                        remainingBefore--;
                                        break;
                                    }
                                    if (!Character.isSurrogate(ch)) {
                                        remainingBefore--;
                                        continue;
                                    }
                                    // A high surrogate met before any low half means the text left
                                    // of the cursor is malformed.
                                    if (Character.isHighSurrogate(ch)) {
                                        break invalidStart;
                                    }
                                    waitingForHigh = true;
                                }
                            }
                        }
                        // Reached through invalidStart or a failed range check; -1 makes the
                        // method return false below.
                        selectionStart = -1;
                    }
                    // Mirrors the backward walk going right: a high surrogate steps past and waits
                    // for its low half, and end becomes the index after the last counted code
                    // point. Hitting the text end with counts left stops there, unless a high
                    // surrogate is still unpaired, which is invalid.
                    int remainingAfter = Math.max(afterLength, 0);
                    end = editable.length();
                    findEnd: {
                        if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            invalidEnd: while (true) {
                                boolean waitingForLow = false;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        end = selectionEnd;
                                        break findEnd;
                                    }
                                    if (selectionEnd >= end) {
                                        if (waitingForLow) {
                                            break invalidEnd;
                                        }
                                        break findEnd;
                                    }
                                    char ch = editable.charAt(selectionEnd);
                                    if (waitingForLow) {
                                        if (!Character.isLowSurrogate(ch)) {
                                            break invalidEnd;
                                        }
                                        remainingAfter--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(ch)) {
                                        remainingAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(ch)) {
                                        break invalidEnd;
                                    }
                                    selectionEnd++;
                                    waitingForLow = true;
                                }
                            }
                        }
                        end = -1;
                    }
                    if (selectionStart == -1 || end == -1) {
                        return deleted;
                    }
                } else {
                    // Char mode only clamps: beforeLength 5 with the cursor at 3 starts at 0.
                    selectionStart = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                // Only EmojiSpan ranges trigger the delete. A range without one returns false and
                // leaves the text as it was.
                EmojiSpan[] spans = editable.getSpans(selectionStart, end, EmojiSpan.class);
                if (spans != null && spans.length > 0) {
                    for (EmojiSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        // Widening to whole spans means a partial overlap never leaves half an
                        // emoji. Example: deleting 1 char before cursor 4, where a span covers
                        // 2..4, turns range 3..4 into 2..4.
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    // Clamping after widening keeps the delete inside the text, even if a span
                    // bound lies outside the original range.
                    int deleteStart = Math.max(selectionStart, 0);
                    int deleteEnd = Math.min(end, editable.length());
                    // The begin and end calls bracket the single delete as one batch on the input
                    // connection.
                    inputConnection.beginBatchEdit();
                    editable.delete(deleteStart, deleteEnd);
                    inputConnection.endBatchEdit();
                    deleted = true;
                }
            }
        }
        return deleted;
    }

    /**
     * Tag and format must both fail TextUtils.isEmpty, or nothing is logged. Loggers are found by tag name
     * first, and the default logger is used only when no tag logger matched.
     */
    public static void logToListeners(LogLevel logLevel, int target, String tag, String format, Object... args) {
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(format)) {
            HashMap tagMessages = Loggers.tagMessages;
            boolean tagEmpty = TextUtils.isEmpty(tag);
            ArrayList loggerList = null;
            // Loggers.tagMessages maps a tag to a list of logger names, and each name is resolved
            // through Loggers.loggers. The shared read lock is taken separately for each map read
            // and released in between.
            if (!tagEmpty) {
                ArrayList matched = new ArrayList<>();
                ReentrantReadWriteLock lock = Loggers.lock;
                lock.readLock().lock();
                try {
                    HashMap messagesByTag = Loggers.tagMessages;
                    if (messagesByTag.size() > 0 && messagesByTag.containsKey(tag)) {
                        loggerList = (ArrayList) messagesByTag.get(tag);
                    }
                } finally {
                    lock.readLock().unlock();
                }
                HashMap registered = Loggers.loggers;
                if (loggerList != null) {
                    lock.readLock().lock();
                    try {
                        for (String name : (ArrayList<String>) loggerList) {
                            if (registered.size() > 0 && registered.containsKey(name)) {
                                matched.add((Logger) registered.get(name));
                            }
                        }
                    } finally {
                        lock.readLock().unlock();
                    }
                }
                if (matched.size() == 0 && !TextUtils.isEmpty(Loggers.defaultName)) {
                    lock.readLock().lock();
                    try {
                        if (registered.size() > 0 && registered.containsKey(Loggers.defaultName)) {
                            matched.add((Logger) registered.get(Loggers.defaultName));
                        }
                    } finally {
                        lock.readLock().unlock();
                    }
                }
                // From here, loggerList holds Logger objects rather than names.
                loggerList = matched;
            }
            if (loggerList != null && loggerList.size() > 0) {
                // String.format runs only when args are given, so a format without args is used
                // literally, percent signs included. The result is trimmed, and an all-blank
                // message is dropped by the check below.
                String message = (args.length > 0 ? String.format(Locale.US, format, args) : format).trim();
                long time = new Date().getTime();
                // time % 86400000 keeps the milliseconds since the last UTC midnight, so date
                // carries only a time of day on the epoch day. At exactly midnight it is 0,
                // isNullOrEpoch(date) holds, and the message is dropped.
                Date date = new Date(time % 86400000L - 0);
                String threadId = String.valueOf(Thread.currentThread().getId());
                for (Logger logger : (ArrayList<Logger>) loggerList) {
                    boolean enabled = true;
                    // A logger gets the line only when it is a FileLogger, target is 2, and its
                    // listeners list contains logLevel. logInfoDetailed passes target 2, while
                    // logInfo and logDebug pass 1.
                    boolean toFile = logger != null && logger instanceof FileLogger && target == 2;
                    ReentrantReadWriteLock loggerLock = logger.lock;
                    loggerLock.readLock().lock();
                    ArrayList levels = logger.listeners;
                    boolean hasLevel;
                    try {
                        hasLevel = levels.size() > 0 && levels.contains(logLevel);
                    } finally {
                        loggerLock.readLock().unlock();
                    }
                    if (!toFile || !hasLevel) {
                        enabled = false;
                    }
                    if (enabled && !TextUtils.isEmpty(message) && !isNullOrEpoch(date) && !TextUtils.isEmpty(threadId) && !TextUtils.isEmpty(tag)) {
                        try {
                            String line = Logger.formatLine(message, date, tag, logLevel, threadId);
                            if (!TextUtils.isEmpty(line)) {
                                // The line is queued first, and then logger.buffer is handed to
                                // the executor. If put is interrupted, the flag is restored and
                                // this logger's execute call is skipped, but the loop goes on to
                                // the next logger.
                                logger.queue.put(line);
                                logger.executor.execute(logger.buffer);
                            }
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        }
    }

    /**
     * True from SDK 31 on. Below that, it is true only on a preview build whose codename is not
     * REL and sorts at or after "S" in a plain String comparison.
     */
    public static boolean isAtLeastS() {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean atLeast = true;
        if (sdkInt < 31) {
            String codename = Build.VERSION.CODENAME;
            if ("REL".equals(codename) || codename.compareTo("S") < 0) {
                atLeast = false;
            }
        }
        return atLeast;
    }

    /**
     * Tests whether point.x lies in the pixel span of the series' data. A category axis spans
     * indices 0 to count-1; other axes use the data series' start summary range. The two pixel
     * ends are ordered first, because toPixel can put min at the larger pixel, then widened with
     * floor and ceil so edge points count. Example: ends 99.6 and 10.4 accept x from 10 to 100.
     */
    public static boolean isPointInVisibleRange(PointF point, ChartSeries chartSeries, RenderPassData seriesData) {
        ChartAxis xAxis = seriesData.getXChartAxis();
        double max;
        double min;
        if (xAxis.isCategoryAxis()) {
            max = chartSeries.getDataSeries().getCount() - 1;
            min = 0.0;
        } else {
            Range range = chartSeries.getDataSeries().getStartSummary();
            min = range.getMinDouble();
            max = range.getMaxDouble();
        }
        float minPixel = xAxis.toPixel(min);
        float maxPixel = xAxis.toPixel(max);
        float x = point.x;
        if (minPixel < maxPixel) {
            double floor = Math.floor(minPixel);
            double pointX = x;
            if (floor <= pointX && pointX <= Math.ceil(maxPixel)) {
                return true;
            }
        } else {
            double floor = Math.floor(maxPixel);
            double pointX = x;
            if (floor <= pointX && pointX <= Math.ceil(minPixel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses one block: an id ending at the first byte 18, field maps each ended by byte 21, and
     * optionally child blocks each ended by byte 22, parsed recursively. Returns null when byte 18
     * is missing or the id is empty. It also returns null when the id maps to MessageType.None,
     * which is the lookup default for codes absent from TYPES_BY_CODE. A code stored with a null
     * entry becomes DEFAULT.
     */
    public static RequestGroup parseBlock(byte[] bytes) {
        int tagStart = 0;
        int blockIdEnd = DataUtils.indexOfByte(bytes, (byte) 18, 0);
        byte[] tagBytes = null;
        RequestGroup requestGroup = null;
        if (blockIdEnd != -1 && bytes.length > blockIdEnd) {
            MessageType none = MessageType.None;
            String blockId = DataUtils.bytesToString(bytes, 0, blockIdEnd);
            MessageType messageType;
            if (!TextUtils.isEmpty(blockId)) {
                int code = DataUtils.toIntOr(0, blockId, false);
                messageType = (MessageType) MessageType.TYPES_BY_CODE.get(code, none);
                if (messageType == null) {
                    messageType = MessageType.DEFAULT;
                }
            } else {
                messageType = none;
            }
            if (!messageType.equals(none)) {
                requestGroup = new RequestGroup(messageType);
                int childMarker = DataUtils.indexOfByte(bytes, (byte) 22, blockIdEnd);
                int dataStart = blockIdEnd + 1;
                int nextBlockId = DataUtils.indexOfByte(bytes, (byte) 18, dataStart);
                // Children are assumed when a byte 22 follows the id and the index found for the
                // next byte 18 is smaller. That covers a second 18 before the 22, and also -1 when
                // no further 18 exists. With children, the tag region stops before that 18;
                // without them it runs to the array end.
                boolean hasChildren = childMarker > 0 && nextBlockId < childMarker;
                int tagEnd;
                if (hasChildren) {
                    tagEnd = nextBlockId - 1;
                } else {
                    tagEnd = bytes.length - 1;
                }
                if (!hasChildren) {
                    nextBlockId = bytes.length;
                }
                // search backwards for the last tag separator
                findTagEnd: {
                    if (bytes.length > 0) {
                        // After the clamp, lowerBound is 0 in every case, so the scan runs back
                        // from tagEnd to the array start, looking for the last byte 21. Example:
                        // no children and length 20 give tagEnd 19, nextBlockId 20 and lowerBound
                        // 20-1-19 = 0.
                        int lowerBound = nextBlockId - 1 - (tagEnd != 0 && tagEnd < bytes.length ? tagEnd : bytes.length - 1);
                        if (lowerBound < 0) {
                            lowerBound = 0;
                        }
                        for (; tagEnd >= lowerBound; tagEnd--) {
                            if (bytes[tagEnd] == 21) {
                                break findTagEnd;
                            }
                        }
                    }
                    tagEnd = -1;
                }
                if (tagEnd != -1 && tagEnd > blockIdEnd) {
                    // Length tagEnd - blockIdEnd copies dataStart through tagEnd, so the copy
                    // keeps its closing byte 21, which the split below needs to close the last
                    // map. Example: blockIdEnd 2 and tagEnd 9 copy indices 3 to 9, seven bytes.
                    tagBytes = DataUtils.subBytes(bytes, dataStart, tagEnd - blockIdEnd);
                }
                // DEFAULT blocks use the alternate separator pair in parseTags; every other type
                // uses the standard pair.
                boolean standardSeparators = !messageType.equals(MessageType.DEFAULT);
                ArrayList fieldMaps = new ArrayList<>();
                if (tagBytes != null && tagBytes.length > 0) {
                    do {
                        // Empty pieces, from two 21 bytes in a row, are skipped. When indexOfByte
                        // returns -1, tagStart becomes 0, which ends the loop. Bytes after the
                        // last 21 form no map.
                        int fieldMapEnd = DataUtils.indexOfByte(tagBytes, (byte) 21, tagStart);
                        if (fieldMapEnd > tagStart && fieldMapEnd < tagBytes.length) {
                            fieldMaps.add(parseTags(DataUtils.subBytes(tagBytes, tagStart, fieldMapEnd - tagStart), standardSeparators));
                        }
                        tagStart = fieldMapEnd + 1;
                    } while (tagStart > 0 && tagStart < tagBytes.length);
                }
                if (fieldMaps.size() != 0) {
                    synchronized (requestGroup.orders) {
                        for (FieldMap fieldMap : (ArrayList<FieldMap>) fieldMaps) {
                            requestGroup.orders.add(fieldMap);
                        }
                    }
                }
                // Children start right after the last byte 21 and are split on byte 22. Each piece
                // is parsed as a whole block, so it needs its own id and byte 18, and pieces that
                // give null are dropped. Bytes after the final 22 are ignored.
                if (hasChildren && tagEnd != -1) {
                    int childStart = tagEnd + 1;
                    do {
                        int childEnd = DataUtils.indexOfByte(bytes, (byte) 22, childStart);
                        if (childEnd > childStart && childEnd < bytes.length) {
                            RequestGroup child = parseBlock(DataUtils.subBytes(bytes, childStart, childEnd - childStart));
                            if (child != null) {
                                requestGroup.children.add(child);
                            }
                        }
                        childStart = childEnd + 1;
                    } while (childStart > 0 && childStart < bytes.length);
                }
            }
        } else {
            // Reached only when no byte 18 exists. An empty or None id returns null without this
            // warning.
            Object[] args = new Object[0];
            logToListeners(LogLevel.Warning, 1, "f", "parseB-out of bound (no BlockID)", args);
        }
        return requestGroup;
    }

    /**
     * Reads fields laid out as key code, key separator, value bytes and field separator.
     * standardSeparators selects bytes 61 and 1, otherwise 94 and 4. Example with the standard
     * pair: characters "12", byte 61, "ab", byte 1 give keyEnd 2 and fieldEnd 5, and the value
     * bytes at 3 and 4 go under the FieldKey for code 12. Null or empty input gives an empty map.
     */
    public static FieldMap parseTags(byte[] bytes, boolean standardSeparators) {
        FieldMap fieldMap = new FieldMap();
        if (bytes != null && bytes.length > 0) {
            int keySeparator = standardSeparators ? 61 : 94;
            int fieldSeparator = standardSeparators ? 1 : 4;
            int fieldStart = 0;
            do {
                int keyEnd = DataUtils.indexOfByte(bytes, (byte) keySeparator, fieldStart);
                int fieldEnd = DataUtils.indexOfByte(bytes, (byte) fieldSeparator, fieldStart);
                // keyEnd is searched from fieldStart with no upper limit. A field lacking its key
                // separator can find one in a later field, beyond fieldEnd, and is skipped. Empty
                // keys and bytes after the last field separator are skipped too.
                if (keyEnd > fieldStart && fieldEnd > keyEnd && fieldEnd < bytes.length) {
                    int code = DataUtils.toIntOr(0, DataUtils.bytesToString(bytes, fieldStart, keyEnd - fieldStart), false);
                    SparseArray keysByCode = FieldKey.KEYS_BY_CODE;
                    FieldKey none = FieldKey.None;
                    FieldKey fieldKey = (FieldKey) keysByCode.get(code, none);
                    // Codes absent from KEYS_BY_CODE map to None and are dropped. A key followed
                    // directly by the field separator stores null as its value.
                    if (fieldKey != null && !fieldKey.equals(none)) {
                        fieldMap.putBytes(fieldKey, fieldEnd > ++keyEnd ? DataUtils.subBytes(bytes, keyEnd, fieldEnd - keyEnd) : null);
                    }
                }
                fieldStart = fieldEnd + 1;
            } while (fieldStart > 0 && fieldStart < bytes.length);
            return fieldMap;
        }
        return fieldMap;
    }

    /**
     * Splits the input at the first byte 5 into a header and a body. The header is read with the
     * standard separators; the body is a run of blocks, each closed by byte 17 and parsed by
     * parseBlock. Null or empty input returns null silently. A missing byte 5, or nothing after
     * it, logs a warning and returns null. The whole input is cloned into body.
     */
    public static Message2 parseMessage(byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            int blockStart = 0;
            int headerEnd = DataUtils.indexOfByte(bytes, (byte) 5, 0);
            if (headerEnd != -1) {
                int length = bytes.length;
                int bodyStart = headerEnd + 1;
                if (length > bodyStart) {
                    Message2 message2 = new Message2();
                    message2.body = bytes.clone();
                    byte[] headerBytes = DataUtils.subBytes(bytes, 0, headerEnd);
                    byte[] bodyBytes = DataUtils.subBytes(bytes, bodyStart, bytes.length - bodyStart);
                    if (headerBytes != null && headerBytes.length != 0) {
                        FieldMap header = parseTags(headerBytes, true);
                        if (header.hasValues()) {
                            for (FieldKey fieldKey : (Set<FieldKey>) header.values.keySet()) {
                                // Only header keys with these ordinals fill Message2 fields; other
                                // keys are read and ignored. parseMessageType turns the raw type
                                // code into an ActionType.
                                switch (fieldKey.ordinal()) {
                                    case 1:
                                        message2.beginString = header.getRawString(fieldKey);
                                        break;
                                    case 8:
                                        message2.status = header.getInt(fieldKey);
                                        break;
                                    case 9:
                                        message2.type = parseMessageType(header.getRawString(fieldKey));
                                        break;
                                    case 23:
                                        message2.sender = header.getRawString(fieldKey);
                                        break;
                                    case 29:
                                        message2.target = header.getRawString(fieldKey);
                                        break;
                                    case 30:
                                        message2.rejectCode = header.getInt(fieldKey);
                                        break;
                                    case 99:
                                        message2.exchange = header.getRawString(fieldKey);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    if (bodyBytes != null && bodyBytes.length != 0) {
                        do {
                            // Same split pattern as parseBlock: empty pieces are skipped, trailing
                            // bytes after the last 17 are ignored, and -1 ends the loop by
                            // resetting blockStart to 0.
                            int blockEnd = DataUtils.indexOfByte(bodyBytes, (byte) 17, blockStart);
                            if (blockEnd > blockStart && blockEnd < bodyBytes.length) {
                                RequestGroup group = parseBlock(DataUtils.subBytes(bodyBytes, blockStart, blockEnd - blockStart));
                                if (group != null) {
                                    message2.addGroup(group);
                                }
                            }
                            blockStart = blockEnd + 1;
                        } while (blockStart > 0 && blockStart < bodyBytes.length);
                    }
                    // A message whose type is still ActionType.None gives null, even when its
                    // blocks parsed. Otherwise the DEFAULT-type field map, when present and
                    // non-empty, supplies the completion flag, error code and error text.
                    if (!message2.type.equals(ActionType.None)) {
                        FieldMap fieldMap = message2.findFieldMap(MessageType.DEFAULT);
                        if (fieldMap != null && fieldMap.hasValues()) {
                            message2.complete = DataUtils.toBoolean(fieldMap.getRawString(FieldKey.RETURN_STATUS));
                            message2.remark = fieldMap.getRawString(FieldKey.RETURN_ERROR_CODE);
                            message2.text = fieldMap.getString(FieldKey.RETURN_ERROR_MSG);
                        }
                        return message2;
                    }
                    return null;
                }
            }
            Object[] args = new Object[0];
            logToListeners(LogLevel.Warning, 1, "f", "parseB-out of bound (Header Not Found)", args);
        }
        return null;
    }

    /**
     * Before API 26 TooltipCompat dismisses any tooltip shown for this view first. Empty text
     * removes the long-click and hover hooks, and other text attaches a new tooltip handler.
     */
    public static void setTooltipText(View view, CharSequence text) {
        if (Build.VERSION.SDK_INT >= 26) {
            view.setTooltipText(text);
            return;
        }
        // Below API 26 the library's tooltip handler does the same.
        TooltipCompat.setTooltipText(view, text);
    }

    /**
     * Copies a hit into hitTestInfo, mapping pointIndex to its series through hitTestData.indices.
     * A pointIndex of -1 leaves hitTestInfo untouched. Past that guard pointIndex is never -1, so
     * done is assigned false.
     */
    public static void updateMarker(HitTestInfo hitTestInfo, float x, float y, float distance, HitTestData hitTestData, int pointIndex) {
        if (pointIndex != -1) {
            int seriesIndex = hitTestData.indices.get(pointIndex);
            hitTestInfo.point.set(x, y);
            hitTestInfo.hitDistance = distance;
            hitTestInfo.seriesIndex = seriesIndex;
            hitTestInfo.pointIndex = pointIndex;
            hitTestInfo.done = seriesIndex == -1 && pointIndex == -1;
        }
    }

    /**
     * Adds tick values from min to max inclusive. Unless Counter.approxEquals(min, step) holds,
     * min is first raised to the next multiple of step: min 3.2 with step 0.5 gives ceil(6.4) *
     * 0.5 = 3.5. When step equals majorStep, values for which approxEquals(value, majorStep) holds
     * are kept; otherwise only values for which it fails are kept.
     */
    public static final void fillValuesWithStep(DoubleValues doubleValues, double min, double max, double step, double majorStep) {
        int index = 0;
        boolean isMajor = step == majorStep;
        if (!Counter.approxEquals(min, step)) {
            min = Math.ceil(min / step) * step;
        }
        // Each value is index * step + min rather than a running sum, so rounding error does not
        // build up across many steps.
        for (double value = min; value <= max; value = index * step + min) {
            if (Counter.approxEquals(value, majorStep) == isMajor) {
                doubleValues.add(value);
            }
            index++;
        }
    }

    /**
     * Splits path data into PathSegment commands with float parameters; null input gives null. A
     * new segment starts at each ASCII letter except e and E, which stay inside numbers as
     * exponents.
     */
    public static PathSegment[] parsePathData(String pathData) {
        if (pathData == null) {
            return null;
        }
        ArrayList segments = new ArrayList<>();
        int start = 0;
        int end;
        // end starts at 1 so the first command letter does not split off an empty segment.
        for (end = 1; end < pathData.length(); end++) {
            // advance to the next command letter
            for (; end < pathData.length(); end++) {
                char ch = pathData.charAt(end);
                if (((ch - 90) * (ch - 65) <= 0 || (ch - 122) * (ch - 97) <= 0) && ch != 'e' && ch != 'E') {
                    break;
                }
            }
            String segment = pathData.substring(start, end).trim();
            if (segment.length() > 0) {
                float[] params;
                // z and Z take no numbers; any other text in the same segment is discarded.
                if (segment.charAt(0) != 'z' && segment.charAt(0) != 'Z') {
                    try {
                        // The segment length is an upper bound on how many numbers it can hold,
                        // and copyOfFloats trims the array to count.
                        float[] values = new float[segment.length()];
                        int length = segment.length();
                        int count = 0;
                        int tokenEnd;
                        for (int tokenStart = 1; tokenStart < length; tokenStart = tokenEnd) {
                            boolean startsNextToken = false;
                            boolean seenDot = false;
                            boolean foundSeparator = false;
                            boolean afterExponent = false;
                            // Space and comma end a token. A '-' that is not at the token start
                            // and not after an exponent starts the next number, as does a second
                            // '.'. Example: "l1-2.5.5" yields 1, -2.5 and .5.
                            for (tokenEnd = tokenStart; tokenEnd < segment.length(); tokenEnd++) {
                                char ch = segment.charAt(tokenEnd);
                                if (ch != ' ') {
                                    if (ch == 'E' || ch == 'e') {
                                        afterExponent = true;
                                    } else {
                                        switch (ch) {
                                            case ',':
                                                foundSeparator = true;
                                                break;
                                            case '-':
                                                if (tokenEnd != tokenStart && !afterExponent) {
                                                    startsNextToken = true;
                                                    foundSeparator = true;
                                                }
                                                break;
                                            case '.':
                                                if (!seenDot) {
                                                    seenDot = true;
                                                    break;
                                                }
                                                startsNextToken = true;
                                                foundSeparator = true;
                                                break;
                                            default:
                                                break;
                                        }
                                        afterExponent = false;
                                    }
                                } else {
                                    foundSeparator = true;
                                    afterExponent = false;
                                }
                                if (foundSeparator) {
                                    break;
                                }
                            }
                            if (tokenStart < tokenEnd) {
                                values[count] = Float.parseFloat(segment.substring(tokenStart, tokenEnd));
                                count++;
                            }
                            // When the char that ended the token starts the next number, tokenEnd
                            // stays on it; otherwise it steps over the separator.
                            if (!startsNextToken) {
                                tokenEnd++;
                            }
                        }
                        params = copyOfFloats(values, count);
                    } catch (NumberFormatException ex) {
                        throw new RuntimeException("error in parsing \"" + segment + "\"", ex);
                    }
                } else {
                    params = new float[0];
                }
                char type = segment.charAt(0);
                segments.add(new PathSegment(type, params));
            }
            start = end;
        }
        // A final single-letter command is not handled in the loop, because the outer increment
        // moves end past the text; this adds it with no params. Example: "M1 2z" leaves start 4
        // and end 5 and adds a z segment.
        if (end - start == 1 && start < pathData.length()) {
            char type = pathData.charAt(start);
            float[] params = new float[0];
            segments.add(new PathSegment(type, params));
        }
        return (PathSegment[]) segments.toArray(new PathSegment[segments.size()]);
    }

    /**
     * Returns null for null input. Errors thrown by appendToPath are rethrown with the full path
     * data. Parse errors from parsePathData arise before the try and keep their own message.
     */
    public static Path createPath(String pathData) {
        Path path = new Path();
        PathSegment[] segments = parsePathData(pathData);
        if (segments != null) {
            try {
                PathSegment.appendToPath(segments, path);
                return path;
            } catch (RuntimeException ex) {
                throw new RuntimeException("Error in parsing " + pathData, ex);
            }
        }
        return null;
    }

    /**
     * Returns the index whose point has the smallest sum of |dx| and |dy| to the target, or -1 for
     * empty data. Ties keep the earlier index. Example: x [0,5,20], y [0,0,0] and target (6,1)
     * give distances 7, 2 and 15, so the result is 1.
     */
    public static int findNearestIndex(FloatValues xCoords, FloatValues yCoords, boolean matchXScale, float xCoord, float yCoord) {
        int size = xCoords.size();
        int nearest = -1;
        if (size == 0) {
            return -1;
        }
        int last = size - 1;
        float[] xItems = xCoords.getItemsArray();
        float[] yItems = yCoords.getItemsArray();
        int index;
        if (matchXScale) {
            PrimitiveArrayOps arrayOps = android.support.v4.media.session2.PrimitiveArrays.instance;
            // With matchXScale, the scan is limited to the indices searchFloat returns for xCoord
            // - 10 rounded down and xCoord + 10 rounded up, about 10 x units either side.
            index = arrayOps.searchFloat(xItems, size, true, xCoord - 10.0F, SearchMode.RoundDown);
            last = arrayOps.searchFloat(xItems, size, true, 10.0F + xCoord, SearchMode.RoundUp);
        } else {
            index = 0;
        }
        float bestDistance = Float.MAX_VALUE;
        for (; index <= last; index++) {
            float xDistance = Math.abs(xItems[index] - xCoord);
            float distance = Math.abs(yItems[index] - yCoord) + xDistance;
            if (distance < bestDistance) {
                bestDistance = distance;
                nearest = index;
            }
        }
        return nearest;
    }

    /**
     * Positions outside -1..1, and NaN, hide the page through resetView. Otherwise the page
     * shrinks toward half size and fades in step, since alpha works out equal to scale.
     */
    @Override
    public void transformPage(View view, float position) {
        if (position < -1.0F || !(position >= -1.0F) || !(position <= 1.0F)) {
            resetView(view);
        } else {
            int width = view.getWidth();
            int height = view.getHeight();
            // Example: width 1000, height 800 and position -0.5 give scale 0.5, vertical margin
            // 200 and horizontal margin 250. translationX is then 250 - 100 = 150 and alpha is
            // 0.5.
            float scale = Math.max(0.5F, 1.0F - Math.abs(position));
            float shrink = 1.0F - scale;
            float verticalMargin = height * shrink / 2.0F;
            float horizontalMargin = width * shrink / 2.0F;
            float alpha = (scale - 0.5F) / 0.5F * 0.5F + 0.5F;
            view.setTranslationX(position < 0.0F ? horizontalMargin - verticalMargin / 2.0F : verticalMargin / 2.0F + -horizontalMargin);
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setAlpha(alpha);
        }
    }

    @Override
    public void resetLayoutState(int size, ItemViewHolder itemViewHolder, LayoutBounds layoutBounds) {
        layoutBounds.width = Math.max(size, itemViewHolder.minSize);
        layoutBounds.bottom = 0;
        layoutBounds.right = 0;
        layoutBounds.top = 0;
        layoutBounds.left = 0;
    }

    /**
     * Weights 0.299, 0.587 and 0.114 apply to the red, green and blue bytes; alpha is ignored.
     * Example: yellow sums 255*0.299 + 255*0.587 = 225.9, above 128, so -16777216 is returned.
     */
    public static int contrastingColor(int color) {
        // perceived luminance above the midpoint gets black, otherwise white
        return (color & 0xff) * 0.114F + ((color >> 8 & 0xff) * 0.587F + (color >> 16 & 0xff) * 0.299F) > 128.0F ? -16777216 : -1;
    }

    /**
     * Matching is an exact, case-sensitive String switch, so leading spaces or lowercase letters
     * fall to Unknown.
     */
    public static ActionType parseMessageType(String code) {
        // Codes go through DataUtils.trimEnd with "R" before lookup. Null or codes for which TextUtils.isEmpty
        // holds become "", which gives Unknown. Several codes share one ActionType, and None is
        // never returned here.
        String trimmed = TextUtils.isEmpty(code) ? "" : DataUtils.trimEnd(code, "R");
        switch (trimmed) {
            case "5":
                return ActionType.Logout;
            case "A":
                return ActionType.Login;
            case "UO1":
                return ActionType.NewOrder;
            case "UO2":
                return ActionType.MelbeLio;
            case "UO3":
                return ActionType.CancelOrder;
            case "UO4":
                return ActionType.RefreshOrder;
            case "UO5":
                return ActionType.OrderExecutionDetail;
            case "UO8":
                return ActionType.ConfirmOrder;
            case "US1":
                return ActionType.ChangeLoginPW;
            case "US2":
                return ActionType.ChangeTradePW;
            case "US3":
                return ActionType.ForgotLoginPW;
            case "SU01":
                return ActionType.OrderBookRebuild;
            case "SU02":
                return ActionType.OrderStatusUpdate;
            case "SU03":
                return ActionType.OrderExecutionUpdate;
            case "SU07":
                return ActionType.MktStatusRebuild;
            case "SU09":
                return ActionType.MktStatusUpdate;
            case "SU14":
            case "SU18":
                return ActionType.HoldingUpdate;
            case "SU93":
                return ActionType.OrderBookComplete;
            case "SU96":
                return ActionType.ClearData;
            case "SU99":
                return ActionType.HeartBeat;
            case "UO10":
                return ActionType.SubMitOverriding;
            case "UO16":
                return ActionType.ClientBasicInfo;
            case "UO26":
                return ActionType.SpreadTable;
            case "UO30":
                return ActionType.OrderInstruction;
            case "UO45":
                return ActionType.NewSpecialOrder;
            case "UO53":
                return ActionType.MultiCancelOrder;
            case "UQ01":
                return ActionType.MilaVan;
            case "UQ02":
                return ActionType.StockHoldingAll;
            case "UQ06":
                return ActionType.InstrumentInfo;
            case "UQ07":
                return ActionType.ErrorMessage;
            case "UQ08":
                return ActionType.StockHolding;
            case "UQ09":
                return ActionType.VerifySession;
            case "UQ34":
                return ActionType.BuyingPower;
            case "SU100":
                return ActionType.Disconnect;
            case "SU103":
                return ActionType.ResetOrderSeq;
            case "UO201":
                return ActionType.NewOrder;
            case "UO203":
                return ActionType.CancelOrder;
            case "UO208":
                return ActionType.ConfirmOrder;
            case "UO301":
                return ActionType.NewOrder;
            case "UO303":
                return ActionType.CancelOrder;
            case "UO308":
                return ActionType.ConfirmOrder;
            case "UQ105":
                return ActionType.OrderDetailQuery;
            case "UQ109":
                return ActionType.Commission;
            case "UQ115":
                return ActionType.SystemParam;
            case "UQ182":
                return ActionType.AuthPersonInfo;
            case "UQ184":
                return ActionType.QueryOTP;
            case "UQ185":
                return ActionType.ChangeLoginPWVerify;
            case "UQ186":
                return ActionType.InstrumentInfoAll;
            case "UQ187":
                return ActionType.ClientInfoOTP;
            case "UQ188":
                return ActionType.HandleOTP;
            case "UQ189":
                return ActionType.ForgotLoginPW;
            case "UQ190":
                return ActionType.SaveInfoReq;
            case "UQ191":
                return ActionType.QueryInfoReq;
            case "UQ235":
                return ActionType.HandleOTP;
            case "UQ236":
                return ActionType.UpdatePendingWithdrawAmt;
            case "UQ243":
                return ActionType.OCT_OJB;
            case "UQ253":
                return ActionType.AutoPortfolio;
            case "UQ254":
                return ActionType.CashStatement;
            case "UQ255":
                return ActionType.StockStatement;
            case "UQ256":
                return ActionType.MonthlyReport;
            case "UQ257":
                return ActionType.QueryRightSub;
            case "UQ258":
                return ActionType.RightSub;
            case "UQ259":
                return ActionType.PendingTrans;
            case "UQ260":
                return ActionType.PendingTransCancel;
            case "UQ261":
                return ActionType.CIASetting;
            case "UQ262":
                return ActionType.CIAModel;
            case "UQ263":
                return ActionType.CIACreate;
            case "UQ264":
                return ActionType.HoldingAlert;
            case "UQ265":
                return ActionType.HoldingAlertUpdate;
            case "UQ267":
                return ActionType.QueryOTP;
            case "UQ268":
                return ActionType.BankAccount;
            case "UQ269":
                return ActionType.CashTransfer;
            case "UQ270":
                return ActionType.GroupCashTransfer;
            case "UQ274":
                return ActionType.SystemParamList;
            case "UQ276":
                return ActionType.QueryStockTransfer;
            case "UQ277":
                return ActionType.QueryHoldingStockTransfer;
            case "UQ278":
                return ActionType.StockTransfer;
            case "UQ279":
                return ActionType.StockTransferCancel;
            case "UQ280":
                return ActionType.QueryCashTransfer;
            default:
                return ActionType.Unknown;
        }
    }

    /**
     * Reads the TypedArray only when the XML element itself has the attribute. A value coming from
     * a style or theme alone is ignored and the default is returned.
     */
    public static float getFloatAttribute(TypedArray typedArray, XmlPullParser parser, String attrName, int index, float defaultValue) {
        if (!hasAttribute(parser, attrName)) {
            return defaultValue;
        }
        return typedArray.getFloat(index, defaultValue);
    }

    public static int getIntAttribute(TypedArray typedArray, XmlPullParser parser, String attrName, int index, int defaultValue) {
        if (!hasAttribute(parser, attrName)) {
            return defaultValue;
        }
        return typedArray.getInt(index, defaultValue);
    }

    /**
     * Returns null, rather than a default, when the element lacks the attribute.
     */
    public static String getStringAttribute(TypedArray typedArray, XmlResourceParser parser, String attrName, int index) {
        if (!hasAttribute(parser, attrName)) {
            return null;
        }
        return typedArray.getString(index);
    }

    /**
     * Gets the parent from the manifest's parentActivityName, or else from the PARENT_ACTIVITY
     * meta-data entry. Returns null when neither is set. Throws NameNotFoundException when
     * componentName is not installed.
     */
    public static String getParentActivityName(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        int sdkInt = Build.VERSION.SDK_INT;
        // The flag set passed to getActivityInfo depends on the SDK level: one value for 29 and
        // up, one for 24 to 28, and one below 24.
        int flags = 640;
        if (sdkInt >= 29) {
            flags = 269222528;
        } else if (sdkInt >= 24) {
            flags = 787072;
        }
        ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, flags);
        String parentActivityName = activityInfo.parentActivityName;
        if (parentActivityName != null) {
            return parentActivityName;
        }
        BaseBundle metaData = activityInfo.metaData;
        if (metaData == null) {
            return null;
        }
        String parentName = metaData.getString("android.support.PARENT_ACTIVITY");
        if (parentName == null) {
            return null;
        }
        // A meta-data name starting with '.' is relative to the package: ".Main" in package a.b
        // becomes a.b.Main.
        if (parentName.charAt(0) == '.') {
            return context.getPackageName() + parentName;
        }
        return parentName;
    }

    /**
     * Checks only the element's attributes in the android namespace; an empty attribute value
     * still counts as present.
     */
    public static boolean hasAttribute(XmlPullParser parser, String attrName) {
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
    }

    /**
     * Target 1 is passed here, while logInfoDetailed passes 2. logToListeners queues a line only
     * for FileLoggers when target is 2.
     */
    public static final void logInfo(String tag, String message, Object... args) {
        logToListeners(LogLevel.Info, 1, tag, message, args);
    }

    public static final void logInfoDetailed(String tag, String message, Object... args) {
        logToListeners(LogLevel.Info, 2, tag, message, args);
    }

    /**
     * Adds 0.5 toward the sign of value and truncates, so halves round away from zero: factor 1
     * with 2.5 gives 3, and with -2.5 gives -3. NaN throws.
     */
    public static long roundToLong(int factor, double value) {
        if (!Double.isNaN(value)) {
            return (long) (factor * value + (value >= 0.0d ? 0.5d : -0.5d));
        }
        throw new IllegalArgumentException("value can't be NULL");
    }

    /**
     * Inclusive at both ends. Returns false when any date is null or the epoch, or when from is
     * not strictly before to.
     */
    public static boolean isBetweenDates(Date date, Date from, Date to) {
        return (isNullOrEpoch(date) || isNullOrEpoch(from) || isNullOrEpoch(to) || from.compareTo(to) >= 0 || date.compareTo(from) < 0 || date.compareTo(to) > 0) ? false : true;
    }

    /**
     * True when bit 15, value 32768, is set, whatever the other bits are.
     */
    public static boolean hasExtendedFlag(int flags) {
        return (flags & 32768) != 0;
    }

    public static boolean containsInStringArray(Context context, String value, int arrayResId) {
        if (value == null) {
            return false;
        }
        // The array is loaded from resources on every call. Null value gives false.
        for (String item : context.getResources().getStringArray(arrayResId)) {
            if (value.equals(item)) {
                return true;
            }
        }
        return false;
    }

    public static boolean startsWithAnyInStringArray(Context context, String value, int arrayResId) {
        if (value == null) {
            return false;
        }
        // An empty string in the array matches every non-null value, as String.startsWith allows.
        for (String prefix : context.getResources().getStringArray(arrayResId)) {
            if (value.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null and the epoch both count as no date across these helpers; clearDate and epochDate
     * produce the epoch form.
     */
    public static boolean isNullOrEpoch(Date date) {
        return date == null || date.getTime() == 0;
    }

    /**
     * Compares only x, with a strict bound. hitTestInfo.pointIndex must be a valid index into
     * xCoords.
     */
    public static boolean isNearMarker(HitTestInfo hitTestInfo, HitTestData hitTestData, float tolerance) {
        return Math.abs(hitTestInfo.point.x - hitTestData.xCoords.get(hitTestInfo.pointIndex)) < tolerance;
    }

    /**
     * Accepted values are 0, 15, 255 and 33023 on any SDK. 32768 is accepted only from SDK 30.
     * 32783 is accepted on every SDK except 28 and 29. Any other value is rejected.
     */
    public static boolean isValidFlag(int flags) {
        boolean valid = true;
        if (flags != 15 && flags != 255) {
            if (flags != 32768) {
                if (flags == 32783) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    return sdkInt >= 28 && sdkInt <= 29 ? false : valid;
                }
                if (flags != 33023) {
                    return flags != 0 ? false : valid;
                }
            } else if (Build.VERSION.SDK_INT < 30) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Returns Long.MIN_VALUE as a no-date marker for null or epoch input; secondsSince turns that
     * marker into NaN.
     */
    public static long millisSince(Date date) {
        if (!isNullOrEpoch(date)) {
            return now().getTime() - date.getTime();
        }
        return Long.MIN_VALUE;
    }

    /**
     * Without a theme, attributes are resolved without styling, so theme attribute references are
     * not applied.
     */
    public static TypedArray obtainAttributesCompat(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] attrs) {
        if (theme == null) {
            return resources.obtainAttributes(attributeSet, attrs);
        }
        return theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
    }

    public static Date epochDate() {
        return new Date(0L);
    }

    public static Date now() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * Sets the date to the epoch, so isNullOrEpoch afterward reports it as no date; null is
     * ignored.
     */
    public static void clearDate(Date date) {
        if (date == null) {
            return;
        }
        date.setTime(0L);
    }

    public static double secondsSince(Date date) {
        long millis = millisSince(date);
        // Example: 1500 ms gives 1.5 seconds.
        return millis != Long.MIN_VALUE ? millis / 1000.0 : Double.NaN;
    }

    /**
     * time % 86400000 is the time since the last UTC midnight, so subtracting it gives today's UTC
     * midnight, before hours is taken off. The hours product is int arithmetic and is exact up to
     * 596 hours either way.
     */
    public static Date startOfDayMinusHours(int hours) {
        long time = new Date().getTime();
        return new Date(time - time % 86400000L - hours * 1000 * 60 * 60);
    }

    /**
     * date takes source's time, or 0 for a null source, plus 86,399,000 ms, one day less one
     * second, when endOfDay is set. No rounding to a day start happens first. With a null date,
     * the time goes into a new local Date that is not returned.
     */
    public static void setDateEndOfDay(Date date, Date source, boolean endOfDay) {
        if (date == null) {
            date = epochDate();
        }
        long time = source != null ? source.getTime() : 0L;
        if (endOfDay) {
            time += 86399000;
        }
        date.setTime(time);
    }

    /**
     * Null and Integer.MIN_VALUE leave date unchanged. The shift runs through Calendar in the
     * default time zone and locale, and the result is written back into the same Date.
     */
    public static void addDays(int days, Date date) {
        if (date != null && days != Integer.MIN_VALUE) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(5, days);
            date.setTime(calendar.getTime().getTime());
        }
    }

    /**
     * Null and Integer.MIN_VALUE leave date unchanged. The int product limits exact results to 596
     * hours either way.
     */
    public static void addHours(int hours, Date date) {
        if (date != null && hours != Integer.MIN_VALUE) {
            date.setTime(date.getTime() + (hours * 60 * 60 * 1000));
        }
    }

    /**
     * Moves point by offset, converted through density.toPx, in a direction from 1 to 8; several
     * cases fall through. With o as the pixel offset: 1 gives (-o, 0), 2 gives (0, -o), 3 gives
     * (o, 0), 4 gives (0, o), 5 gives (-o, -o), 6 gives (o, -o), 7 gives (-o, o) and 8 gives (o,
     * o). Other nonzero values leave the point as it is, and 0 throws NullPointerException.
     */
    public static void applyOffset(PointF point, DensityUnits density, int direction, float offset) {
        float dx = density.toPx(offset);
        if (direction == 0) {
            throw new NullPointerException();
        }
        float dy = 0.0F;
        switch (direction - 1) {
            case 0:
                dx = -dx;
                break;
            case 1:
                dx = -dx;
            case 3:
                dy = dx;
                dx = 0.0F;
                break;
            case 2:
                break;
            case 4:
                dx = -dx;
            case 7:
                dy = dx;
                break;
            case 5:
                dy = -dx;
                break;
            case 6:
                dy = dx;
                dx = -dx;
                break;
            default:
                dx = 0.0F;
                break;
        }
        point.x += dx;
        point.y += dy;
    }

    /**
     * The >> 24 shift keeps the sign, so & 255 recovers the alpha byte. Example: 0x80FF0000 with
     * factor 0.5 gives alpha 64, that is 0x40FF0000. A product above 255 loses its high bits in
     * the shift.
     */
    public static int withAlpha(int color, float alphaFactor) {
        return ((int) (((color >> 24) & 255) * alphaFactor) << 24) | (color & 16777215);
    }

    /**
     * Attaches only when the series is attached and the target is not yet attached, so repeated
     * calls attach once.
     */
    public static void attachServices(ChartSeries chartSeries, AnimationTarget animationTarget) {
        if (chartSeries.isAttached() && animationTarget != null && !animationTarget.isAttached()) {
            animationTarget.attach(chartSeries.getServices());
        }
    }

    /**
     * Compares only command letters and parameter counts, not values. Null on either side gives
     * false.
     */
    public static boolean sameShape(PathSegment[] first, PathSegment[] second) {
        if (first != null && second != null) {
            if (first.length != second.length) {
                return false;
            }
            for (int index = 0; index < first.length; index++) {
                PathSegment segment = first[index];
                char type = segment.type;
                PathSegment other = second[index];
                if (type != other.type || segment.params.length != other.params.length) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Detaches only while both are attached; repeated calls after the first do nothing.
     */
    public static void finishServices(ChartSeries chartSeries, AnimationTarget animationTarget) {
        if (chartSeries.isAttached() && animationTarget != null && animationTarget.isAttached()) {
            animationTarget.detach();
        }
    }

    /**
     * Assumes min <= max. With min 5 and max 2, values below 5 give 5 and all others give 2.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

    /**
     * Returns a new array of newLength, copying what fits and leaving any extra slots at 0.
     * Example: {1,2,3} with 2 gives {1,2}, and with 4 gives {1,2,3,0}.
     */
    public static float[] copyOfFloats(float[] original, int newLength) {
        if (newLength < 0) {
            throw new IllegalArgumentException();
        }
        int length = original.length;
        if (length < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int resultLength = newLength - 0;
        int copyLength = Math.min(resultLength, length - 0);
        float[] result = new float[resultLength];
        System.arraycopy(original, 0, result, 0, copyLength);
        return result;
    }

    /**
     * Target 1, so, as in logInfo, FileLoggers skip these lines.
     */
    public static final void logDebug(String tag, String message, Object... args) {
        logToListeners(LogLevel.Debug, 1, tag, message, args);
    }

    /**
     * Returns a new Date, leaving the input untouched; null or epoch input gives null. The same
     * 596-hour int limit as addHours applies.
     */
    public static Date addHoursToDate(int hours, Date date) {
        if (isNullOrEpoch(date)) {
            return null;
        }
        return new Date(date.getTime() + (hours * 60 * 60 * 1000));
    }

    /**
     * Null, empty or odd-length input gives null. Each character pair becomes one byte, high digit
     * first: "a1" gives -95 as a signed byte. Character.digit returns -1 for a non-hex character,
     * and that -1 is still summed, so such input yields some byte rather than an error.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex != null && hex.length() != 0 && hex.length() % 2 == 0) {
            int byteCount = hex.length() / 2;
            byte[] bytes = new byte[byteCount];
            int charIndex = 0;
            for (int byteIndex = 0; charIndex < hex.length() && byteIndex < byteCount; byteIndex++, charIndex += 2) {
                int high = Character.digit(hex.charAt(charIndex), 16) << 4;
                bytes[byteIndex] = (byte) (Character.digit(hex.charAt(charIndex + 1), 16) + high);
            }
            return bytes;
        }
        return null;
    }

    /**
     * Each element goes through the PathSegment copy constructor. Null input gives null.
     */
    public static PathSegment[] deepCopy(PathSegment[] segments) {
        if (segments == null) {
            return null;
        }
        PathSegment[] copy = new PathSegment[segments.length];
        for (int index = 0; index < segments.length; index++) {
            copy[index] = new PathSegment(segments[index]);
        }
        return copy;
    }

    /**
     * Byte -95 gives "a1". The >>> 4 acts on the sign-extended int, and & 0xf keeps only the
     * wanted nibble. Null or empty input gives the empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes != null && bytes.length >= 1) {
            int length = bytes.length;
            StringBuilder builder = new StringBuilder(length * 2);
            for (int index = 0; index < length; index++) {
                char[] digits = CompatUtils.HEX_DIGITS;
                builder.append(digits[bytes[index] >>> 4 & 0xf]);
                builder.append(digits[bytes[index] & 0xf]);
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * curIndex must be valid for xCoords. If the x there is not greater than curX, NaN included,
     * the search moves one to the right. With firstNotNaN, NaN y values are skipped up to the last
     * index. The result is -1 for fewer than two points, for a start past the end, or when the
     * index reached still has NaN y. Example: x [0,1,2], y [5,NaN,7], curX 0, curIndex 0 moves to
     * 1, skips it and returns 2.
     */
    public static int findNextValidIndex(FloatValues xCoords, FloatValues yCoords, float curX, int curIndex, boolean firstNotNaN) {
        int size = xCoords.size();
        int result = -1;
        if (size < 2) {
            return -1;
        }
        if (!(xCoords.get(curIndex) > curX)) {
            curIndex++;
        }
        if (curIndex < size) {
            boolean isNaN = Float.isNaN(yCoords.get(curIndex));
            if (firstNotNaN) {
                for (; isNaN && curIndex < size - 1; curIndex++, isNaN = Float.isNaN(yCoords.get(curIndex))) {}
            }
            if (!isNaN) {
                result = curIndex;
            }
        }
        return result;
    }

    /**
     * Mirror of findNextValidIndex going left. Example: x [0,1,2], y [5,NaN,7], curX 2, curIndex 2
     * moves to 1, skips the NaN and returns 0. Stepping below 0 gives -1.
     */
    public static int findPreviousValidIndex(FloatValues xCoords, FloatValues yCoords, float curX, int curIndex, boolean firstNotNaN) {
        int size = xCoords.size();
        int result = -1;
        if (size < 2) {
            return -1;
        }
        if (!(xCoords.get(curIndex) < curX)) {
            curIndex--;
        }
        if (curIndex >= 0) {
            boolean isNaN = Float.isNaN(yCoords.get(curIndex));
            if (firstNotNaN) {
                for (; isNaN && curIndex > 0; curIndex--, isNaN = Float.isNaN(yCoords.get(curIndex))) {}
            }
            if (!isNaN) {
                result = curIndex;
            }
        }
        return result;
    }

    /**
     * Clears the unthemed entries of a ThemedResourceCache object by reflection. Each lookup runs
     * at most once: the fetched flags are set even on failure, so a missing class or field makes
     * every later call return at once without logging. A failed read of the field is logged on
     * each call.
     */
    public static void flushThemedResourceCache(Object cache) {
        if (!themedResourceCacheClassFetched) {
            try {
                themedResourceCacheClass = Class.forName("android.content.res.ThemedResourceCache");
            } catch (ClassNotFoundException ex) {
                Log.e("ResourcesFlusher", "Could not find ThemedResourceCache class", ex);
            }
            themedResourceCacheClassFetched = true;
        }
        Class cacheClass = themedResourceCacheClass;
        if (cacheClass == null) {
            return;
        }
        if (!unthemedEntriesFieldFetched) {
            try {
                unthemedEntriesField = cacheClass.getDeclaredField("mUnthemedEntries");
                unthemedEntriesField.setAccessible(true);
            } catch (NoSuchFieldException ex) {
                Log.e("ResourcesFlusher", "Could not retrieve ThemedResourceCache#mUnthemedEntries field", ex);
            }
            unthemedEntriesFieldFetched = true;
        }
        Field field = unthemedEntriesField;
        if (field == null) {
            return;
        }
        LongSparseArray entries;
        try {
            entries = (LongSparseArray) field.get(cache);
        } catch (IllegalAccessException ex) {
            Log.e("ResourcesFlusher", "Could not retrieve value from ThemedResourceCache#mUnthemedEntries", ex);
            entries = null;
        }
        if (entries != null) {
            entries.clear();
        }
    }

    /**
     * Zero scale and alpha hide a page that transformPage finds outside -1..1.
     */
    public void resetView(View view) {
        view.setScaleX(0.0f);
        view.setScaleY(0.0f);
        view.setAlpha(0.0f);
    }

    @Override
    public void appendPoints(FloatValues points, FloatValues values, int width) {
        int size = values.size();
        points.setSize(size * 4);
        float[] pointItems = points.getItemsArray();
        float[] valueItems = values.getItemsArray();
        int offset = 0;
        for (int index = 0; index < size; index++) {
            float value = valueItems[index];
            int next = offset + 1;
            pointItems[offset] = 0.0f;
            int next2 = next + 1;
            pointItems[next] = value;
            int next3 = next2 + 1;
            pointItems[next2] = width;
            offset = next3 + 1;
            pointItems[next3] = value;
        }
    }

    @Override
    public void appendSegments(FloatValues segments, FloatValues values, int width, boolean draw, AxisContext axisContext) {
        float end = axisContext.getLayoutHeight();
        boolean isPrimaryAxis = axisContext.isPrimaryAxis();
        float start;
        // Band ends swap when exactly one of auto range and primary axis holds.
        if (axisContext.isAutoRange() ^ isPrimaryAxis) {
            start = 0.0f;
        } else {
            start = end;
            end = 0.0f;
        }
        float[] segment = new float[4];
        segment[0] = 0.0f;
        segment[2] = width;
        int size = values.size();
        for (int index = 0; index < size; index++) {
            if (draw) {
                segment[1] = index == 0 ? start : values.get(index - 1);
                segment[3] = values.get(index);
                segments.add(segment);
            }
            // Example with values a, b, c and draw true: bands are start to a and b to c. With
            // draw false, they are a to b and c to end.
            draw = !draw;
        }
        if (draw && size > 0) {
            segment[1] = values.get(size - 1);
            segment[3] = end;
            segments.add(segment);
        }
    }

    @Override
    public void measureBounds(int left, int top, int right, int bottom, Rect outer, Rect inner, Rect source) {
        outer.set(source);
        inner.set(source);
    }
}
