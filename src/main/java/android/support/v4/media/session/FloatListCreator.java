package android.support.v4.media.session;

import android.os.Parcel;
import android.os.Parcelable;

import app.chart.data.FloatFifoBuffer;
import app.chart.data.FloatSeriesTracker;
import app.chart.data.FloatSortedList;
import app.chart.data.IntArrayList;

import parcel.SavedListState;

/**
 * Creator keyed by type (the library types 0, 1 and 3 are left to the library): only 2 can be read
 * from a parcel; newArray covers 2-6 and gives
 * FloatSeriesTracker arrays otherwise.
 */
public final class FloatListCreator implements Parcelable.Creator {
    public final int type;

    @Override
    public Object createFromParcel(Parcel in) {
        // Types 4 and up return null here even though newArray accepts them.
        switch (type) {
            case 2:
                return new SavedListState(in);
            default:
                return null;
        }
    }
    public FloatListCreator(int t) {
        this.type=t;
    }
    @Override
    public Object[] newArray(int size) {
        switch (type) {
            case 2:
                return new SavedListState[size];
            case 4:
                return new FloatFifoBuffer[size];
            case 5:
                return new FloatSortedList[size];
            case 6:
                return new IntArrayList[size];
            default:
                return new FloatSeriesTracker[size];
        }
    }
}
