package android.support.v4.media;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Value and list helpers, and the base of the animator listeners (onEnd, onCancel,
 * onStart).
 */
public class ValueUtils implements ViewPropertyAnimatorListener {

    public void onEnd() {
    }

    public void onCancel(View view) {
    }

    public void onStart() {
    }

    @Override
    public void onAnimationStart(View view) {
        onStart();
    }

    @Override
    public void onAnimationEnd(View view) {
        onEnd();
    }

    @Override
    public void onAnimationCancel(View view) {
        onCancel(view);
    }

    // A file path in normal form (no repeated or trailing separators); null when none is set.
    public static String normalizePath(String path) {
        return path == null || path.length() == 0 ? null : new java.io.File(path).getPath();
    }

    // A real number: neither NaN nor infinite.
    public static boolean isFinite(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    public static boolean isFiniteFloat(float value) {
        return !Float.isNaN(value) && !Float.isInfinite(value);
    }

    public static boolean isFiniteValue(Comparable value) {
        return value != null && isFinite(toDouble(value));
    }

    // A set date: non-null and not the epoch.
    public static boolean isSetDate(Date date) {
        return date != null && date.getTime() != 0L;
    }

    // Numbers by value, dates by their millis.
    public static double toDouble(Comparable value) {
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return ((Number) value).doubleValue();
    }

    public static Object firstOrNull(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static Object lastOrNull(List list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    // Adds the view once.
    public static void addOnce(List list, View view) {
        if (!list.contains(view)) {
            list.add(view);
        }
    }
}
