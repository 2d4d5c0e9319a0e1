package androidx.fragment.app;

/**
 * Helpers for enums that the shrinker turned into ints: a value is its constant's ordinal + 1,
 * 0 stands for null.
 */
public final class EnumInts {

    // Equality of two unboxed values.
    public static boolean same(int value, int other) {
        return value == other;
    }

    // Ordinal of an unboxed value.
    public static int ordinal(int value) {
        return value - 1;
    }

    // The values of an n-constant enum: 1..n.
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
