package android.support.v4.media.session;

/**
 * Helper class for determining whether the position and/or size satisfy bounds requirements
 */
public final class BoundFlags {
    public int position;
    public int size;
    public int lowerBound;
    public int upperBound;
    public int flags = 0;

    /**
     * Only comparisons whose group has a bit set are checked, so flags 0 accepts every input and a
     * full group always passes. E.g. flags 0x3 accepts position >= lowerBound.
     */
    public final boolean matches() {
        final int f = flags;
        // each 3-bit group holds the accepted results (1 = greater, 2 = equal, 4 = less) of one comparison:
        // bits 0-2 position/lowerBound, bits 4-6 position/upperBound,
        // bits 8-10 size/lowerBound, bits 12-14 size/upperBound
        if ((f & 0x7) != 0) {
            int flag = position > lowerBound ? 1 :
                    (position == lowerBound ? 2 : 4);
            if ((f & flag) == 0) return false;
        }
        if ((f & 0x70) != 0) {
            int flag = (position > upperBound ? 1 :
                    (position == upperBound ? 2 : 4)) << 4;
            if ((f & flag) == 0) return false;
        }
        if ((f & 0x700) != 0) {
            int flag = (size > lowerBound ? 1 :
                    (size == lowerBound ? 2 : 4)) << 8;
            if ((f & flag) == 0) return false;
        }
        return (f & 0x7000) == 0 ||
                (f & ((size > upperBound ? 1 :
                        (size == upperBound ? 2 : 4)) << 12)) != 0;
    }
}
