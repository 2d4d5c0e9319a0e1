package android.support.v4.media.session;

import android.os.Parcel;
import android.os.Parcelable;

import app.chart.data.IntFifoBuffer;
import app.chart.data.IntSeriesTracker;
import app.chart.data.IntSortedList;
import app.chart.data.LongList2;

/**
 * Creator keyed by type (the library types 0-2 are left to the library): createFromParcel yields
 * null; newArray covers 3-5 and gives
 * IntSeriesTracker arrays otherwise.
 */
public final class IntListCreator implements Parcelable.Creator {
    public final int type;
    @Override
    public Object createFromParcel(Parcel in) {
        // Types 3 and up return null here even though newArray accepts them.
        switch (type) {
            default:
                return null;
        }
    }

    public IntListCreator(int t) {
        this.type=t;
    }
    @Override
    public Object[] newArray(int size) {
        switch(type) {
            case 3:
                return new IntFifoBuffer[size];
            case 4:
                return new IntSortedList[size];
            case 5:
                return new LongList2[size];
            default:
                return new IntSeriesTracker[size];
        }
    }
}
