/*
 * Base Parcelable saved state that carries an optional parent state. The shared EMPTY instance
 * stands for "no parent state". The Parcelable constructor stores EMPTY as null, and reading from
 * a Parcel turns a null parent back into EMPTY.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbsSavedState implements Parcelable {
    public static final EmptySavedState EMPTY = new EmptySavedState();
    public static final Parcelable.Creator CREATOR = new SavedStateCreator();
    public final Parcelable superState;

    public AbsSavedState() {
        this.superState = null;
    }

    /**
     * Null is rejected. Callers with no parent state pass EMPTY, which is stored as null.
     */
    public AbsSavedState(Parcelable parcelable) {
        if (parcelable == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        this.superState = parcelable == EMPTY ? null : parcelable;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    public AbsSavedState(Parcel parcel, ClassLoader classLoader) {
        Parcelable parcelable = parcel.readParcelable(classLoader);
        // A null read from the parcel becomes EMPTY.
        this.superState = parcelable == null ? EMPTY : parcelable;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // An instance built with EMPTY writes null here, which the reading constructor turns back
        // into EMPTY.
        parcel.writeParcelable(this.superState, i);
    }
}
