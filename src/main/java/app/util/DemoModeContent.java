/*
 * Static helpers for a trading client, most of which build JSON request bodies and wrap them in
 * InfoMessage objects: price and ticker subscriptions, order entry, order amendment and
 * cancellation. Every order builder first passes the account number through stripSuffix and
 * returns null instead of a message when the account or order key is empty. The amend and
 * new-order builders also read the shared static tPlusEnabled flag to decide whether a tplusFlag
 * field is added. The same class serves as a chart-axis layout callback that positions rects with
 * Gravity.apply, and it holds unrelated utilities: checked casts, sorted-array binary search,
 * RecyclerView scrollbar estimates, IME hint lookup and point-to-segment distance.
 */
package app.util;

import android.graphics.Rect;
import android.opengl.EGL14;
import android.support.v4.media.JsonUtils;
import android.support.v4.media.CompatUtils;
import android.support.v4.media.ValueUtils;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;


import java.util.ArrayList;

import androidx.appcompat.widget.WithHint;
import app.model2.OrderSide;
import app.order.model.TrackMetadata;

import chart.axis.AxisLayoutListener;
import chart.axis.AxisRendererSwitch;
import chart.axis.LabelLayoutBase;
import chart.axis.LabelSeriesBase;
import chart.axis.LayoutBounds;
import chart.axis.LayoutMeasurer;

import app.message.InfoMessage;
import app.message.MessageType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class DemoModeContent implements LayoutMeasurer<AxisRendererSwitch>, AxisLayoutListener {

    /**
     * Removes the "(F)" or "(SO)" marker from an account number.
     */
    public static String stripSuffix(String productId) {
        String suffix;
        // The futures case is decided by AppHelper.isFutures, while the "(SO)" case is checked
        // here. String.replace removes every occurrence of the marker, not only a trailing one. A
        // null or empty id that isFutures rejects is returned unchanged, and "ACC1(SO)" becomes
        // "ACC1".
        if (AppHelper.isFutures(productId)) {
            suffix = "(F)";
        } else {
            boolean options = !TextUtils.isEmpty(productId) && productId.endsWith("(SO)");
            if (!options) {
                return productId;
            }
            suffix = "(SO)";
        }
        return productId.replace(suffix, "");
    }

    /**
     * Each instrument becomes its own {"productID": id} object inside productList, and updateMode
     * is always 1. An empty list yields null rather than an empty request, and a null list throws
     * a NullPointerException on size().
     */
    public static InfoMessage buildMarketPriceRequest(ArrayList<String> instruments) {
        if (instruments.size() == 0) {
            return null;
        }
        JSONArray productList = new JSONArray();
        for (String productId : instruments) {
            JSONObject payload = new JSONObject();
            JsonUtils.putString(payload, "productID", productId);
            productList.put(payload);
        }
        JSONObject payload = new JSONObject();
        JsonUtils.putArray(payload, "productList", productList);
        JsonUtils.putInt(payload, "updateMode", 1);
        InfoMessage request = new InfoMessage(MessageType.MarketPrice);
        request.body = payload;
        return request;
    }

    /**
     * This builds the same productList shape as buildMarketPriceRequest but adds no updateMode, so
     * the two stay parallel when fields change.
     */
    public static InfoMessage buildUnsubscribePriceRequest(ArrayList<String> instruments) {
        if (instruments.size() == 0) {
            return null;
        }
        JSONArray productList = new JSONArray();
        for (String productId : instruments) {
            JSONObject payload = new JSONObject();
            JsonUtils.putString(payload, "productID", productId);
            productList.put(payload);
        }
        JSONObject payload = new JSONObject();
        JsonUtils.putArray(payload, "productList", productList);
        InfoMessage request = new InfoMessage(MessageType.UnsubscribePrice);
        request.body = payload;
        return request;
    }

    /**
     * Sentinel for an unset price.
     */
    private static final double AMEND_NOT_SET = Double.MAX_VALUE;

    /**
     * Builds an amend request. A null code is turned into "" before stripSuffix, so a missing
     * account ends in the null return below instead of an exception.
     */
    public static InfoMessage buildMelbeLioRequest(String code, String orderId, double price,
            long quantity, boolean isConditional, String secretKey) {
        String accountCode = TextUtils.isEmpty(code) ? "" : code;
        CompatUtils.epochDate();
        short conditionType = 0;
        short block = 1;
        short validity = 0;
        short activate = 0;
        ArrayList<Short> conditionValues = new ArrayList<>();

        // The suffix is stripped before the empty check, so an account that is only "(SO)" also
        // counts as empty.
        accountCode = stripSuffix(accountCode);
        if (TextUtils.isEmpty(accountCode) || TextUtils.isEmpty(orderId)) {
            return null;
        }
        JSONArray conditionValueJson = new JSONArray();
        // The conditionValue array always has exactly twelve entries, and any position not filled
        // from the list is padded with 0.
        for (int i = 0; i < 12; i++) {
            int value = i < conditionValues.size() ? conditionValues.get(i) : 0;
            conditionValueJson.put(value);
        }

        JSONObject payload = new JSONObject();
        JsonUtils.putString(payload, "accNo", accountCode);
        JsonUtils.putString(payload, "orderID", orderId);
        JsonUtils.putDouble(payload, "newprice",
                price == AMEND_NOT_SET ? 0 : price);
        // Long.MAX_VALUE plays the same "unchanged" role for quantity that AMEND_NOT_SET plays for
        // price, and both are sent as 0.
        long newQuantity = quantity == Long.MAX_VALUE ? 0 : quantity;
        if (!TextUtils.isEmpty("newquantity")) {
            try {
                payload.put("newquantity", newQuantity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JsonUtils.putInt(payload, "block", block);
        JsonUtils.putInt(payload, "validity", validity);
        JsonUtils.putInt(payload, "activate", activate);
        JsonUtils.putInt(payload, "conditionType", conditionType);
        JsonUtils.putArray(payload, "conditionValue", conditionValueJson);
        JsonUtils.putString(payload, "tradePwd", secretKey == null ? "" : secretKey);
        // tplusFlag is only present when the shared static switch is on; otherwise the field is
        // left out of the body, not sent as 0.
        if (tPlusEnabled) {
            JsonUtils.putInt(payload, "tplusFlag", isConditional ? 1 : 0);
        }
        InfoMessage request = new InfoMessage(MessageType.MelbeLio);
        request.body = payload;
        return request;
    }

    public static InfoMessage buildCancelOrderRequest(String code, String orderId,
            String secretKey) {
        // Unlike the amend builder, code goes straight to stripSuffix, so a null code is handled
        // only as far as stripSuffix and AppHelper.isFutures allow.
        String accountCode = stripSuffix(code);
        if (TextUtils.isEmpty(accountCode) || TextUtils.isEmpty(orderId)) {
            return null;
        }
        JSONObject payload = new JSONObject();
        JsonUtils.putString(payload, "accNo", accountCode);
        JsonUtils.putString(payload, "orderID", orderId);
        JsonUtils.putString(payload, "tradePwd", TextUtils.isEmpty(secretKey) ? "" : secretKey);
        InfoMessage request = new InfoMessage(MessageType.CancelOrder);
        request.body = payload;
        return request;
    }

    /**
     * Builds a new-order body from TrackMetadata. The value field holds the account, composer the
     * order-type code, genre the product, latitude the price and timestamp the quantity. Null
     * metadata, an empty account or an empty composer returns null.
     */
    public static InfoMessage buildNewOrderRequest(TrackMetadata metadata) {
        // -32768 marks a field that was not set
        short minPrice = -32768;
        short preciseBlock = 1;
        short noPrice = 0;
        if (metadata == null) {
            return null;
        }
        String code = stripSuffix(metadata.value);
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(metadata.composer)) {
            return null;
        }

        JSONArray conditionValueJson = new JSONArray();
        for (int i = 0; i < 12; i++) {
            // Each entry of tags is cast to Short, so a list holding any other type throws
            // ClassCastException here. Missing positions up to twelve are sent as 0.
            int value = i < metadata.tags.size() ? ((Short) metadata.tags.get(i)).shortValue() : 0;
            conditionValueJson.put(value);
        }

        JSONObject payload = new JSONObject();
        JsonUtils.putString(payload, "accNo", code);
        JsonUtils.putString(payload, "productID", metadata.genre);
        // The side letter is picked from the ordinal of the chosen OrderSide constant, not from
        // its name.
        OrderSide side = metadata.enabled ? OrderSide.Buy : OrderSide.Sell;
        JsonUtils.putString(payload, "side",
                side.ordinal() != 2 ? "B" : "S");
        JsonUtils.putDouble(payload, "price",
                metadata.latitude == AMEND_NOT_SET ? 0 : metadata.latitude);
        long quantity = metadata.timestamp == Long.MAX_VALUE ? 0 : metadata.timestamp;
        if (!TextUtils.isEmpty("quantity")) {
            try {
                payload.put("quantity", quantity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // composer is known to be non-empty at this point, so the string switch never sees null.
        String code2 = metadata.composer;
        // Condition types 9 to 12 switch the "MTL" and default codes to their conditional
        // variants. For example, composer "MTL" with currentRating 10 gives type 18, and with
        // currentRating 3 it gives 2.
        boolean isConditional = (metadata.currentRating == 9
                || metadata.currentRating == 10
                || metadata.currentRating == 11
                || metadata.currentRating == 12);
        int orderType;
        switch (code2) {
            case "01":
                orderType = 3;
                break;
            case "06":
                orderType = 4;
                break;
            case "MTL":
                orderType = isConditional ? 18 : 2;
                break;
            case "04":
            // "04" and any code not listed share this branch, so an unknown code is sent as type
            // 1, or 17 when conditional.
            default:
                orderType = isConditional ? 17 : 1;
                break;
        }
        JsonUtils.putInt(payload, "type", orderType);
        // Each of the four short fields falls back when it holds the -32768 "unset" marker. block
        // falls back to 1, while validity, activate and conditionType fall back to 0.
        JsonUtils.putInt(payload, "block",
                metadata.minRating != minPrice ? metadata.minRating : preciseBlock);
        JsonUtils.putInt(payload, "validity",
                metadata.defaultRating != minPrice ? metadata.defaultRating : noPrice);
        JsonUtils.putInt(payload, "activate",
                metadata.maxRating != minPrice ? metadata.maxRating : noPrice);
        JsonUtils.putInt(payload, "conditionType",
                metadata.currentRating != minPrice ? metadata.currentRating : noPrice);
        JsonUtils.putArray(payload, "conditionValue", conditionValueJson);
        JsonUtils.putString(payload, "tradePwd",
                metadata.description == null ? "" : metadata.description);
        if (tPlusEnabled) {
            JsonUtils.putInt(payload, "tplusFlag", metadata.hasImage ? 1 : 0);
        }
        InfoMessage request = new InfoMessage(MessageType.NewOrder);
        request.body = payload;
        return request;
    }

    /**
     * Same productList layout as the price requests, but the caller chooses the mode, which is
     * sent as reqMode.
     */
    public static InfoMessage buildTickerRequest(int updateMode, ArrayList<String> instruments) {
        if (instruments.size() == 0) {
            return null;
        }
        JSONArray productList = new JSONArray();
        for (String instrument : instruments) {
            JSONObject payload = new JSONObject();
            JsonUtils.putString(payload, "productID", instrument);
            productList.put(payload);
        }
        JSONObject payload = new JSONObject();
        JsonUtils.putArray(payload, "productList", productList);
        JsonUtils.putInt(payload, "reqMode", updateMode);
        InfoMessage request = new InfoMessage(MessageType.Ticker);
        request.body = payload;
        return request;
    }

    // Cases are ordinals of MessageType
    public static String getRequestName(MessageType messageType) {
        String name = null;
        switch (messageType.ordinal()) {
            case 2:
                name = "ReqLogin";
                break;
            case 3:
                name = "ReqLogout";
                break;
            case 7:
                name = "ReqRebuild";
                break;
            case 10:
                name = "ReqAddOrd";
                break;
            case 11:
                name = "ReqModOrd";
                break;
            case 12:
                name = "ReqDelOrd";
                break;
            case 13:
                name = "ReqOrdBK";
                break;
            case 15:
                name = "ReqOrdInstr";
                break;
            case 16:
                name = "ReqTrdBK";
                break;
            case 18:
                name = "ReqPos";
                break;
            case 20:
                name = "ReqCashPos";
                break;
            case 21:
                name = "ReqAccInfo";
                break;
            case 22:
                name = "ReqAccNoList";
                break;
            case 23:
                name = "ReqTrdProdList";
                break;
            case 24:
                name = "ReqBankAccNoList";
                break;
            case 25:
                name = "ReqCashTran";
                break;
            case 26:
                name = "ReqCashTranOTP";
                break;
            case 27:
                name = "ReqPendTranQuery";
                break;
            case 29:
                name = "ReqPendTranCancel";
                break;
            case 30:
                name = "ReqMarketPrice";
                break;
            case 33:
                name = "UnsubscribePrice";
                break;
            case 34:
                name = "ReqTicker";
                break;
            case 36:
                name = "ReqProductDef";
                break;
            case 40:
                name = "ReqVerifyOTP";
                break;
            case 42:
                name = "ReqRetriveOTP";
                break;
            case 43:
                name = "ReqChangePsw";
                break;
        }
        return TextUtils.isEmpty(name) ? "" : name;
    }

    /**
     * Gravity.apply places a box of the given width and height inside outPaddingRect and writes
     * the result to the last rect. Here two boxes are placed in the same container with different
     * gravity values.
     */
    @Override
    public void measureBounds(int i2, int i3, int i4, int i5, Rect rect, Rect rect2,
            Rect outPaddingRect) {
        Gravity.apply(117, i2, i3, outPaddingRect, rect);
        Gravity.apply(115, i4, i5, outPaddingRect, rect2);
    }

    /**
     * Places the layout's label box into rect2 and the series box into rect, both inside rect3,
     * with the same pair of gravity values that measureBounds uses.
     */
    @Override
    public void onLayoutAxis(
            LabelSeriesBase labelSeriesBase, LabelLayoutBase labelLayoutBase,
            Rect rect, Rect rect2, Rect rect3) {
        Gravity.apply(115,
                labelLayoutBase.width, labelLayoutBase.height, rect3, rect2);
        Gravity.apply(117,
                labelSeriesBase.width, labelSeriesBase.height, rect3, rect);
    }

    /**
     * Only width and left carry information, taken from the argument and the switch's leftOffset.
     * The remaining edges are zeroed so values from an earlier layout do not linger.
     */
    @Override
    public void resetLayoutState(int i2, AxisRendererSwitch axisRendererSwitch,
            LayoutBounds layoutBounds) {
        layoutBounds.width = i2;
        layoutBounds.left = axisRendererSwitch.leftOffset;
        layoutBounds.top = 0;
        layoutBounds.bottom = 0;
        layoutBounds.right = 0;
    }

    /**
     * message must contain a %s, which receives the class's simple name. A null object is never an
     * instance, so it also throws.
     */
    public static Object castWithMessage(Object j2, Class clazz, String message) {
        if (!clazz.isInstance(j2)) {
            throw new UnsupportedOperationException(String.format(message,
                    clazz.getSimpleName()));
        }
        return clazz.cast(j2);
    }

    /**
     * Checks for null separately so the exception text tells a missing value apart from one of the
     * wrong type.
     */
    public static Object requireInstance(Class clazz, Object instance) {
        if (instance == null) {
            throw new UnsupportedOperationException(String.format(
                            "Expected non null instance of %s",
                            clazz.getSimpleName()));
        }
        return castWithMessage(instance, clazz, "Expected instance of %s");
    }

    /**
     * All four edges are inclusive, so a point lying exactly on the border counts as inside.
     */
    public static boolean isPointInRect(float x, float y,
                                        float left, float top, float right, float bottom) {
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    /**
     * A null object or one of another type gives null instead of throwing.
     */
    public static Object castOrNull(Class type, Object object) {
        if (type.isInstance(object)) {
            return type.cast(object);
        }
        return null;
    }

    /**
     * Only the first size elements are searched, and they must be sorted ascending. A hit returns
     * its index; a miss returns ~insertionPoint, which is always negative. For example, with
     * {2,5,9} and value 6, lo ends at 2, so the result is ~2 = -3.
     */
    public static int binarySearchInt(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even when lo + hi overflows int.
            final int mid = (lo + hi) >>> 1;
            final int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }

    /**
     * Works like binarySearchInt but on long values, with the same ~insertionPoint result for a
     * miss.
     */
    public static int binarySearchLong(long[] array, int size, long value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final long midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }

    /**
     * Throws IllegalArgumentException, not NullPointerException, with the caller's message.
     */
    public static void requireNonNull(Object sharedElements, String message) {
        if (sharedElements == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * The finiteness test is delegated to ValueUtils.isFinite, and a rejected value is reported
     * through its Double.toString form.
     */
    public static void checkFinite(double doubleValue) {
        if (!ValueUtils.isFinite(doubleValue)) {
            throw new UnsupportedOperationException(
                    String.format("Value %s is not a real number",
                            Double.toString(doubleValue)));
        }
    }

    /**
     * eglGetError reports the most recent EGL error on this thread. Any result other than
     * EGL_SUCCESS is thrown with the code in hex after the caller's label.
     */
    public static void checkEglError(String msg) {
        int error;
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Estimates the total scroll range. When w is false the range is simply the item count.
     * Otherwise the average decorated size per child, measured from i2's start to i3's end, is
     * multiplied by the item count. For example, a 300px span over positions 4 to 8 is 60px per
     * item, and 20 items give 1200.
     */
    public static int computeItemSize(
            RecyclerView.State layoutState, OrientationHelper column, View i2, View i3,
            RecyclerView.LayoutManager lm, boolean w) {
        if (lm.getChildCount() == 0 || layoutState.getItemCount() == 0 || i2 == null || i3 == null) {
            return 0;
        }

        if (!w) {
            return layoutState.getItemCount();
        }

        int decoratedEnd = column.getDecoratedEnd(i3) - column.getDecoratedStart(i2);
        int childrenRange = (Math.abs(lm.getPosition(i2) - lm.getPosition(i3)) + 1);
        float avgRange = (float) decoratedEnd / (float) childrenRange;
        return (int) (avgRange * layoutState.getItemCount());
    }

    /**
     * Gives the scroll extent. When w is false it is the number of positions from i2 to i3
     * inclusive. Otherwise it is the pixel span from i2's start to i3's end, capped at the
     * helper's total space so it never exceeds the visible area.
     */
    public static int countItemsBetween(
            RecyclerView.State layoutState, OrientationHelper column, View i2, View i3,
            RecyclerView.LayoutManager lm, boolean w) {
        if (lm.getChildCount() == 0 || layoutState.getItemCount() == 0 || i2 == null || i3 == null) {
            return 0;
        }

        if (!w) {
            return Math.abs(lm.getPosition(i2) - lm.getPosition(i3)) + 1;
        }

        int rooms = column.getDecoratedEnd(i3) - column.getDecoratedStart(i2);
        return Math.min(column.getTotalSpace(), rooms);
    }

    /**
     * Gives the scroll offset as the items before the visible range, counted from the start, or
     * from the end when fromEnd is set. With w on, that count is scaled by the average child size
     * and corrected by how far the first child sits from the padded start.
     */
    public static int computeItemOffset(
            RecyclerView.State layoutState, OrientationHelper column, View i2, View i3,
            RecyclerView.LayoutManager lm, boolean w, boolean fromEnd) {
        if (lm.getChildCount() == 0 || layoutState.getItemCount() == 0 || i2 == null || i3 == null) {
            return 0;
        }

        int start = Math.min(lm.getPosition(i2), lm.getPosition(i3));
        int end = Math.max(lm.getPosition(i2), lm.getPosition(i3));
        int beforeStart;

        if (fromEnd) {
            final int itemCount = layoutState.getItemCount();
            // For example, with 20 items and end position 8, nine items lie after the range, and
            // the max keeps the count from going negative.
            beforeStart = Math.max(0, itemCount - end - 1);
        } else {
            beforeStart = Math.max(0, start);
        }

        if (!w) {
            return beforeStart;
        }

        int decoratedEnd = Math.abs(column.getDecoratedEnd(i3) - column.getDecoratedStart(i2));
        int childrenRange = (Math.abs(lm.getPosition(i2) - lm.getPosition(i3)) + 1);
        float avgRange = (float) decoratedEnd / (float) childrenRange;
        float laidOutRatio = beforeStart * avgRange;
        // For example, with start padding 0 and i2 starting at -20, this adds 20. With start 4 and
        // a 60px average, the offset becomes 240 + 20 = 260.
        float realChildStart = column.getStartAfterPadding() - column.getDecoratedStart(i2);
        return Math.round(laidOutRatio + realChildStart);
    }

    public static void setHintFromParent(View focusedView, EditorInfo attributes,
            InputConnection ic) {
        // Leaves an explicitly set hint alone and does nothing when there is no input connection.
        if (ic == null || attributes.hintText != null) {
            return;
        }
        ViewParent parent = focusedView.getParent();
        // Walks ancestors only while they are Views and stops at the first WithHint, so a
        // nearer provider wins.
        while (parent instanceof View) {
            if (parent instanceof WithHint) {
                attributes.hintText = ((WithHint) parent).getHint();
                return;
            }
            parent = parent.getParent();
        }
    }

    /**
     * The first test is a dot product that is positive when the projection of the point falls past
     * (x2,y2), so that endpoint is nearest; the second test does the same for (x1,y1). For
     * example, with segment (0,0)-(10,0) and point (15,3), the first test gives 50, so the result
     * is sqrt(25+9) ≈ 5.83.
     */
    public static float distanceToSegment(final float pX, final float pY,
            final float x1, final float y1, final float x2, final float y2) {
        if ((pX - x2) * (x2 - x1) + (pY - y2) * (y2 - y1) > 0) {
            return (float) Math.sqrt((x2 - pX) * (x2 - pX) + (y2 - pY) * (y2 - pY));
        }
        if ((pX - x1) * (x1 - x2) + (pY - y1) * (y1 - y2) > 0) {
            return (float) Math.sqrt((x1 - pX) * (x1 - pX) + (y1 - pY) * (y1 - pY));
        }
        return distanceToLine(pX, pY, x1, y1, x2, y2);
    }

    /**
     * Divides the magnitude of a cross product by the segment length to get the perpendicular
     * distance to the infinite line. When both endpoints coincide this becomes 0/0, which is NaN.
     */
    public static float distanceToLine(final float pX, final float pY,
            final float x1, final float y1,
            final float x2, final float y2) {
        return Math.abs((x2 - x1) * (y1 - pY) - (x1 - pX) * (y2 - y1))
                / (float) Math.sqrt(((y2 - y1) * (y2 - y1) + (x2 - x1) * (x2 - x1)));
    }

    /**
     * Shared static switch read by buildMelbeLioRequest and buildNewOrderRequest. It starts false,
     * so tplusFlag is omitted until it is set.
     */
    public static boolean tPlusEnabled;

    /**
     * Zero-length arrays have no elements to change, so one instance of each can be shared.
     */
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static final int[] EMPTY_INTS = new int[0];
}
