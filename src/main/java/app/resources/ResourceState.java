package app.resources;

import android.os.Parcel;
import android.view.AbsSavedState;

/** A view state read back from a parcel (through its creator): the state its superclass saved. */
public class ResourceState extends AbsSavedState {
    public ResourceState(Parcel in) {
        super(in);
    }
}
