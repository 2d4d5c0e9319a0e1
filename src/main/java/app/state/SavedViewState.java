package app.state;

import android.os.Parcel;
import android.view.AbsSavedState;

/** A view state read back from a parcel (through its creator): the state its superclass saved. */
public class SavedViewState extends AbsSavedState {
    public SavedViewState(Parcel in) {
        super(in);
    }
}
