/*
 * Orders tiers by tick size, then by upper bound, for sortTiers. Tiers equal in both compare as
 * equal, whatever their lower bounds.
 */
package app.config2;

import java.util.Comparator;

import app.message2.Vector3;

public final class TierComparator implements Comparator {

    @Override
    public final int compare(final Object o, final Object o2) {
        final int compare = Double.compare(((Vector3) o).x, ((Vector3) o2).x);
        int compare2;
        if (compare == 0) {
            compare2 = Double.compare(((Vector3) o).z, ((Vector3) o2).z);
        }
        else {
            compare2 = compare;
        }
        return compare2;
    }
}
