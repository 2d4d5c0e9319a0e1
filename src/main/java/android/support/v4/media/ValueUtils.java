package android.support.v4.media;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Value and list helpers, and the base of the animator listeners (a = end, b = cancel,
 * c = start).
 */
public class ValueUtils implements ViewPropertyAnimatorListener {

    public void a() {
    }

    public void b(View view) {
    }

    public void c() {
    }

    @Override
    public void onAnimationStart(View view) {
        c();
    }

    @Override
    public void onAnimationEnd(View view) {
        a();
    }

    @Override
    public void onAnimationCancel(View view) {
        b(view);
    }

    // A file path in normal form (no repeated or trailing separators); null when none is set.
    public static String d(String path) {
        return path == null || path.length() == 0 ? null : new java.io.File(path).getPath();
    }

    // A real number: neither NaN nor infinite.
    public static boolean p(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    public static boolean q(float value) {
        return !Float.isNaN(value) && !Float.isInfinite(value);
    }

    public static boolean r(Comparable value) {
        return value != null && p(E(value));
    }

    // A set date: non-null and not the epoch.
    public static boolean s(Date date) {
        return date != null && date.getTime() != 0L;
    }

    // Numbers by value, dates by their millis.
    public static double E(Comparable value) {
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return ((Number) value).doubleValue();
    }

    public static Object l(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static Object u(List list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public static boolean t(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    // Adds the view once.
    public static void x(List list, View view) {
        if (!list.contains(view)) {
            list.add(view);
        }
    }
}
