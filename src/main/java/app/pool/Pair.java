/*
 * Holds two values, either of which may be null, with value-based equals and hashCode so a pair
 * can serve as a map or set key.
 */
package app.pool;

import java.util.Objects;

/**
 * An immutable pair of two values.
 */
public final class Pair {

    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }

    @Override
    public int hashCode() {
        int hc0 = first == null ? 0 : first.hashCode();
        int hc1 = second == null ? 0 : second.hashCode();
        // XOR makes swapped pairs hash alike: Pair(a, b) and Pair(b, a) share a hash, and Pair(a,
        // a) hashes to 0.
        return hc0 ^ hc1;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Pair) {
            Pair other = (Pair) o;
            return Objects.equals(other.first, this.first) && Objects.equals(other.second, this.second);
        } else {
            return false;
        }
    }
}
