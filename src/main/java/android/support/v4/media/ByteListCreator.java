package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;

import app.chart.data.ByteRangeList;
import app.chart.data.ByteSortedList;
import app.chart.data.LongArrayList;
import app.chart.data.ByteFifoBuffer;

/**
 * Creator keyed by type (the library types 0-1 are left to the library): createFromParcel yields
 * null; newArray covers 2-4 and gives ByteSortedList arrays otherwise.
 */
public final class ByteListCreator implements Parcelable.Creator {
    public final int type;

    @Override
    public Object createFromParcel(Parcel in) {
        switch (type) {
            default:
                return null;
        }
    }
    public ByteListCreator(int t) {
        this.type=t;
    }
    @Override
    public Object[] newArray(int size) {
        switch (type) {
            case 2:
                return new ByteFifoBuffer[size];
            case 3:
                return new ByteRangeList[size];
            case 4:
                return new LongArrayList[size];
            default:
                return new ByteSortedList[size];
        }
    }
}
