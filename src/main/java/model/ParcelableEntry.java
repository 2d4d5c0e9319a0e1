package model;

import android.os.Parcel;
import android.view.AbsSavedState;

/** A view state read back from a parcel (through its creator): the state its superclass saved. */
public class ParcelableEntry extends AbsSavedState {
    public ParcelableEntry(Parcel in) {
        super(in);
    }
}
