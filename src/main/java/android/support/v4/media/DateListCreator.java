package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;

import app.chart.data.DateRangeList;
import app.chart.data.DateSortedList;
import app.chart.data.DoubleArrayList;
import app.chart.data.LongFifoBuffer;
import app.state.SavedViewState;

/**
 * Creator keyed by type (the library types 0 and 2 are left to the library): only 1 can be read
 * from a parcel, other types yield null; newArray covers 1-5 and gives DateSortedList arrays otherwise.
 */
public final class DateListCreator implements Parcelable.Creator {
    public final int type;
    @Override
    public Object createFromParcel(Parcel in) {
        switch (type) {
            case 1:
                return new SavedViewState(in);
            default:
                return null;
        }
    }
    public DateListCreator(int t) {
        this.type=t;
    }
    @Override
    public Object[] newArray(int size) {
        switch(type) {
            case 1:
                return new SavedViewState[size];
            case 3:
                return new LongFifoBuffer[size];
            case 4:
                return new DateRangeList[size];
            case 5:
                return new DoubleArrayList[size];
            default:
                return new DateSortedList[size];
        }
    }
}
