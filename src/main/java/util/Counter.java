package util;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import app.message.MessageFields;
import app.util2.DataUtils;
import app.webview.WebViewProviderFactory;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/**
 * Static helpers the shrinker merged into one class: the info-stream message parser, base64,
 * view hit-tests and coordinate conversion for the chart, and the WebView glue lookup. An
 * instance is the provider factory used when the WebView package has no support-library glue.
 */
public final class Counter implements WebViewProviderFactory {
    /**
     * "From, to" pairs for DataUtils.substituteChars (DataUtils.decodeText); the pair data is not
     * in the first commit.
     */
    public static char[] replacementPairs = new char[0];

    private static final byte FS = 28;
    private static final byte ESC = 27;

    /** Which instance role a Counter plays (0: a key or pool of the chart's label/paint caches). */
    public final int kind;

    public Counter() {
        this(0);
    }

    public Counter(int kind) {
        this.kind = kind;
    }

    /**
     * Parses one info-stream message body; SocketConnection has read the 2-byte little-endian
     * length and ReceiveThread has inflated a body that started with "Z99". The header is ASCII
     * "kind,type,mode,reqId,symbol" up to the first FS (0x1C). Kind 0 (login reply, reqId 1 = login
     * accepted) and kind 2 (error, text E01/E02) carry the result text after the FS. Kind 1 (data)
     * carries "fid=value" fields each ending FS, then child records, each an ESC (0x1B), its symbol,
     * FS and its own fields. Values may hold US/RS/GS lists and braces, never FS or ESC. A body with
     * no full header or an unknown kind gives null.
     */
    public static MessageFields parseMessage(byte[] body) {
        int headerEnd = DataUtils.indexOfByte(body, FS, 0);
        if (headerEnd <= 0) {
            return null;
        }
        String[] header = DataUtils.bytesToString(body, 0, headerEnd).split(",", 5);
        int kind = header.length == 5 ? DataUtils.toIntOr(-1, header[0], false) : -1;
        if (kind < 0 || kind > 2) {
            return null;
        }
        MessageFields message = new MessageFields();
        // Read back as an unboxed enum (typeOf is value - 1): 1 login reply, 2 data, 3 error; the
        // default 4 marks a message that was never parsed.
        message.headerSize = kind + 1;
        message.intDefault = DataUtils.toIntOr(Integer.MIN_VALUE, header[1], false);
        message.blockSize = DataUtils.toIntOr(Integer.MIN_VALUE, header[2], false);
        message.shortValue = (short) DataUtils.toIntOr(0, header[3], false);
        message.stringValue = header[4];
        if (kind != 1) {
            String text = DataUtils.bytesToString(body, headerEnd + 1, 0);
            message.lastString = text != null ? text : "";
            return message;
        }
        int pos = readFields(message, body, headerEnd + 1);
        while (pos < body.length) {
            int symbolEnd = DataUtils.indexOfByte(body, FS, pos + 1);
            if (symbolEnd < 0) {
                break;
            }
            MessageFields child = new MessageFields();
            child.headerSize = message.headerSize;
            child.intDefault = message.intDefault;
            child.blockSize = message.blockSize;
            child.shortValue = message.shortValue;
            String symbol = DataUtils.bytesToString(body, pos + 1, symbolEnd - pos - 1);
            child.stringValue = symbol != null ? symbol : "";
            pos = readFields(child, body, symbolEnd + 1);
            message.history.add(child);
        }
        return message;
    }

    /**
     * Stores "fid=value" fields from pos until an ESC or the end and returns where it stopped. A
     * field without '=' or with a FID that is not a positive number is skipped.
     */
    private static int readFields(MessageFields message, byte[] body, int pos) {
        while (pos < body.length && body[pos] != ESC) {
            int end = DataUtils.indexOfByte(body, FS, pos);
            if (end < 0) {
                end = body.length;
            }
            int eq = DataUtils.indexOfByte(body, (byte) '=', pos);
            if (eq > pos && eq < end) {
                int fid = DataUtils.toIntOr(0, DataUtils.bytesToString(body, pos, eq - pos), false);
                message.setBytes(fid, DataUtils.subBytes(body, eq + 1, end - eq - 1));
            }
            pos = end + 1;
        }
        return pos;
    }

    public static String encodeBytes(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Text that is not base64 gives null.
     */
    public static byte[] decodeBytes(String text) {
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Control characters (the G2 separators) are shown as '|' so a message fits on one log line.
     */
    public static String toLogString(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(c < ' ' ? '|' : c);
        }
        return sb.toString();
    }

    /**
     * True when value is a whole multiple of step, allowing for rounding error (0.3 is a multiple
     * of 0.1).
     */
    public static boolean approxEquals(double value, double step) {
        double ratio = value / step;
        return Math.abs(ratio - Math.rint(ratio)) < 1e-9;
    }

    /**
     * x and y are in the view's own coordinates.
     */
    public static boolean containsPoint(View view, float x, float y) {
        return x >= 0 && y >= 0 && x <= view.getWidth() && y <= view.getHeight();
    }

    /**
     * x and y are in the coordinates of the view's parent.
     */
    public static boolean hitTest(View view, float x, float y) {
        return x >= view.getLeft() && x <= view.getRight() && y >= view.getTop() && y <= view.getBottom();
    }

    /**
     * x and y are in the host's coordinates; host is the view the point comes from.
     */
    public static boolean hitTestView(View view, float x, float y, View host) {
        PointF point = new PointF(x, y);
        convertPoint(host, point, view);
        return containsPoint(view, point.x, point.y);
    }

    /**
     * Like hitTestView for a label; a source that is not a view gives coordinates already in the
     * label's parent.
     */
    public static boolean hitTest(View label, float x, float y, Object source) {
        if (source instanceof View) {
            return hitTestView(label, x, y, (View) source);
        }
        return hitTest(label, x, y);
    }

    /**
     * Moves point from the coordinates of one view to those of another, both on screen.
     */
    public static void convertPoint(View from, PointF point, View to) {
        int[] fromLocation = new int[2];
        int[] toLocation = new int[2];
        from.getLocationOnScreen(fromLocation);
        to.getLocationOnScreen(toLocation);
        point.offset(fromLocation[0] - toLocation[0], fromLocation[1] - toLocation[1]);
    }

    /**
     * Sets bounds to the view's rectangle in the coordinates of relativeTo (its own when
     * relativeTo is not a view).
     */
    public static void computeBounds(View view, Object relativeTo, RectF bounds) {
        PointF origin = new PointF(0, 0);
        if (relativeTo instanceof View) {
            convertPoint(view, origin, (View) relativeTo);
        }
        bounds.set(origin.x, origin.y, origin.x + view.getWidth(), origin.y + view.getHeight());
    }

    /**
     * Lays the child out with its measured size, its top left corner at location in layout's
     * coordinates.
     */
    public static void placeViewAt(View layout, PointF location, View child) {
        int left = Math.round(location.x);
        int top = Math.round(location.y);
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }

    /**
     * Lays the view out over bounds, given in the surface's coordinates.
     */
    public static void applyViewport(View view, Object surface, RectF bounds) {
        view.layout(Math.round(bounds.left), Math.round(bounds.top), Math.round(bounds.right), Math.round(bounds.bottom));
    }

    /**
     * The support-library glue of the installed WebView package, found by reflection in the
     * WebView class loader. Without that glue class this throws ClassNotFoundException.
     */
    public static InvocationHandler fetchProviderFactoryHandler() throws IllegalAccessException, InvocationTargetException, ClassNotFoundException, NoSuchMethodException {
        Class<?> glue = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, WebView.getWebViewClassLoader());
        Method create = glue.getDeclaredMethod("createWebViewProviderFactory");
        return (InvocationHandler) create.invoke(null);
    }

    /**
     * With no glue there is no provider to create.
     */
    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        throw new UnsupportedOperationException("no WebView support-library glue on this device");
    }

    @Override
    public String[] getFeatures() {
        return new String[0];
    }
}
