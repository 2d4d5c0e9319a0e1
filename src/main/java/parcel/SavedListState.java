package parcel;

import android.os.Parcel;
import android.view.AbsSavedState;

/** A view state read back from a parcel (through its creator): the state its superclass saved. */
public class SavedListState extends AbsSavedState {
    public SavedListState(Parcel in) {
        super(in);
    }
}
