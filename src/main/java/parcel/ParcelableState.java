/*
 * Parcelable holder for a position, a count and an enabled flag. The Parcel constructor reads the
 * three values in the order that writeToParcel writes them. The copy constructor duplicates all
 * three fields.
 */
package parcel;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public final class ParcelableState implements Parcelable {
    public static final Parcelable.Creator CREATOR;

    public int position;
    public int count;
    public boolean enabled;

    static {
        CREATOR = new android.support.v4.media.session.DoubleListCreator(3);
    }

    public ParcelableState() {
    }

    public ParcelableState(Parcel parcel) {
        position = parcel.readInt();
        count = parcel.readInt();
        // The flag travels as an int, and only 1 reads back as true.
        enabled = parcel.readInt() == 1;
    }

    public ParcelableState(ParcelableState other) {
        position = other.position;
        count = other.count;
        enabled = other.enabled;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, or values land in
        // the wrong fields.
        dest.writeInt(position);
        dest.writeInt(count);
        dest.writeInt(enabled ? 1 : 0);
    }
}
