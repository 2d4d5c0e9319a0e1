package parcel;

import android.os.Parcel;
import android.view.AbsSavedState;

/** A view state read back from a parcel (through its creator): the state its superclass saved. */
public class SavedItemState extends AbsSavedState {
    public SavedItemState(Parcel in) {
        super(in);
    }
}
