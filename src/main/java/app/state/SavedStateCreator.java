/*
 * Serves as AbsSavedState.CREATOR. Both read paths read one nested Parcelable and return the
 * shared AbsSavedState.EMPTY when it is null. They throw IllegalStateException otherwise, so only
 * the empty base state can be rebuilt through this creator.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator<AbsSavedState> {
    public SavedStateCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public final AbsSavedState createFromParcel(Parcel parcel) {
        // A null class loader makes readParcelable use the default loader. Otherwise this matches
        // the overload below.
        if (parcel.readParcelable(null) == null) {
            return AbsSavedState.EMPTY;
        }
        throw new IllegalStateException("superState must be null");
    }

    @Override // android.os.Parcelable.Creator
    public final AbsSavedState[] newArray(int i) {
        // Parcelable.Creator requires this to build typed arrays of the given size; the slots
        // start as null.
        return new AbsSavedState[i];
    }

    @Override // android.os.Parcelable.ClassLoaderCreator
    public final AbsSavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
        if (parcel.readParcelable(classLoader) == null) {
            return AbsSavedState.EMPTY;
        }
        throw new IllegalStateException("superState must be null");
    }
}
